/*
 * A startup condition that can be checked and later released.
 */
package net.veltavex.droidssider.scan2;

public interface Prerequisite {
    boolean check();

    void stop();
}
