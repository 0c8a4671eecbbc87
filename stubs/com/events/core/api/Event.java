// Stand-in for the outside event library's base event class (not served by any registry).
package com.events.core.api;

/**
 * Base of every event that a subscriber receives; it carries nothing of its own.
 */
public class Event {
}
