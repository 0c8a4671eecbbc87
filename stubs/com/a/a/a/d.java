// Stand-in for the obfuscated event library's handler com.a.a.a.d (not served by any registry).
package com.a.a.a;

import com.events.core.api.EventSubscriber;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps listeners of both kinds (b and EventSubscriber) and hands each event to all of them, in
 * the order they were added. Events may be raised from any thread.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class d {
    private final List<Object> listeners = new CopyOnWriteArrayList<Object>();

    public void a(b listener) {
        listeners.add(listener);
    }

    public void subscribe(EventSubscriber subscriber) {
        listeners.add(subscriber);
    }

    public void add(EventSubscriber subscriber) {
        subscribe(subscriber);
    }

    public void unsubscribe(Object listener) {
        listeners.remove(listener);
    }

    public void remove(Object listener) {
        unsubscribe(listener);
    }

    public void a(Object sender, a event) {
        for (Object listener : listeners) {
            if (listener instanceof b) {
                ((b) listener).a(sender, event);
            } else {
                ((EventSubscriber) listener).onEventReceived(sender, event);
            }
        }
    }
}
