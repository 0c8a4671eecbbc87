// Stand-in for the outside event library's subscriber interface (not served by any registry).
package com.events.core.api;

/**
 * Receives events from the handlers it is subscribed to.
 */
public interface EventSubscriber<E extends Event> {
    void onEventReceived(Object sender, E event);
}
