// Stand-in for the obfuscated event library's per-object event source com.a.a.a.c (not served by
// any registry).
package com.a.a.a;

/**
 * An object's own events: a(sender) tells every subscriber that the sender changed.
 */
public class c extends d {
    public void a(Object sender) {
        a(sender, new a());
    }
}
