// Stand-in for the obfuscated event library's listener interface com.a.a.a.b (not served by any
// registry).
package com.a.a.a;

/**
 * A listener in the library's own form: a(sender, event).
 */
public interface b<E extends a> {
    void a(Object sender, E event);
}
