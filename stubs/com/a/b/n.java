// Stand-in for the obfuscated clock com.a.b.n (not served by any registry).
package com.a.b;

/**
 * The process's clock: n.k().l() is the current wall-clock time in milliseconds.
 */
public class n {
    private static final n INSTANCE = new n();

    public static n k() {
        return INSTANCE;
    }

    public long l() {
        return System.currentTimeMillis();
    }
}
