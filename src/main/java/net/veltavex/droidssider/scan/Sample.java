/*
 * Holds the time and dBm level of one reading.
 */
package net.veltavex.droidssider.scan;

/**
 * One signal reading of an access point. A reading below the -100 dBm floor is not connected to
 * the ones around it, so a plotted line breaks there.
 */
public class Sample {
	private final long time;
	private final int level;

	private Sample(long time, int level) {
		this.time = time;
		this.level = level;
	}

	public static Sample create(long time, int level) {
		return new Sample(time, level);
	}

	public int getLevel() {
		return level;
	}

	public boolean isConnected() {
		// The floor is inclusive: -100 counts as connected, -101 does not.
		return level >= -100;
	}
}
