/*
 * Common controls for a scan source: configure, start and stop delivery.
 */
package net.veltavex.droidssider.scan2;

public interface ScanControl {
    void start();

    void configure(int apCount, int interval, boolean fixedChannel, boolean mixChannels);

    void stop();
}
