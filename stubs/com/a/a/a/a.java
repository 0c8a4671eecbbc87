// Stand-in for the obfuscated event library's event class com.a.a.a.a (not served by any registry).
package com.a.a.a;

import com.events.core.api.Event;

/**
 * The library's own name for an event.
 */
public class a extends Event {
}
