/*
 * Tracks one access point across Wi-Fi scans. The constructor copies identity fields from the
 * first scan result. Each later addSample folds the result's level and timestamp into a running
 * mean strength, a peak level and a mean gap between samples, and keeps the raw samples.
 * refreshFrom overwrites SSID, channel and security when the BSSID matches, which is how a scanner
 * recognizes the same device again. Ordering uses a static sort key and direction shared by every
 * instance, so changing them changes all later sorts.
 */
package net.veltavex.droidssider.scan;

import java.util.ArrayList;

import net.veltavex.droidssider.core.AppFactory;
import net.veltavex.droidssider.colors.ColorScheme;

public class AccessPoint implements Comparable {
	private static SortField sortKey = SortField.STRENGTH;
	/**
	 * +1 for ascending, -1 for descending; compareWith multiplies every result by it, so the
	 * default puts the highest strength first.
	 */
	private static int sortDirection = -1;
	private String ssid;
	private Bssid bssid;
	private int frequency;
	private int level;
	private Security security;
	private long timestamp;

	private int maxLevel;

	private int color;

	private int defaultColor;

	private ArrayList samples;

	private double interval;

	private float strength;

	private boolean active = false;

	private boolean connected;

	private int channel;
	private String label;
	private com.a.a.a.c events = new com.a.a.a.c();
	private String vendor;

	public static SortField getSortKey() {
		return sortKey;
	}

	public static void setSortDirection(SortDirection dir) {
		sortDirection = dir == SortDirection.ASCENDING ? 1 : -1;
	}

	public static void setSortKey(SortField key) {
		sortKey = key;
	}

	public static SortDirection getSortDirection() {
		return sortDirection == 1 ? SortDirection.ASCENDING
				: SortDirection.DESCENDING;
	}

	/**
	 * init runs before samples exists, and addSample needs the list. The first update sees zero
	 * samples, so strength becomes exactly that level: (-100 * 0 + level) / 1.
	 */
	public AccessPoint(ScanResult2 res) {
		init(res);
		samples = new ArrayList();
		this.addSample(res);
		defaultColor = ColorScheme.nextColor();
		color = defaultColor;
	}

	private void init(ScanResult2 res) {
		ssid = res.getSsid();
		bssid = res.getBssid();
		channel = res.getChannel();
		security = res.getSecurity();
		interval = 0;
		strength = -100;
		maxLevel = -100;
		vendor = null;
		frequency = res.getFrequency();
		level = res.getLevel();
		timestamp = res.getTimestamp();
	}

	private void update(ScanResult2 res) {
		int ct = samples.size();
		level = res.getLevel();
		long newTimestamp = res.getTimestamp();

		// Incremental mean over all samples. Example: a strength of -60 over 2 samples plus a new
		// level of -70 gives (-120 - 70) / 3 = -63.33.
		strength = ((strength * ct + level) / (ct + 1));
		maxLevel = Math.max(maxLevel, level);

		// The gap mean starts with the second sample, which is why ct - 1 earlier gaps are
		// weighted. Example: ct = 1 with a 2000 gap gives 2000. Then at ct = 2 a 12000 gap exceeds
		// 5 * 2000, is replaced by 2000, and the mean stays 2000.
		if (ct != 0) {
			double newInterval = (newTimestamp - timestamp);
			// ignore gaps longer than five times the running average
			if (interval > 0 && newInterval > 5 * interval) {
				newInterval = interval;
			}
			interval = ((interval * (ct - 1)) + newInterval) / ct;
			timestamp = newTimestamp;
		}
	}

	/**
	 * STRENGTH truncates both floats to int before subtracting, so -63.3 and -63.9 compare as
	 * equal. A key not handled by the switch yields 0.
	 */
	public int compareWith(AccessPoint other) {
		int rv = 0;
		switch (sortKey) {
		case SSID:
			rv = sortDirection * (ssid.compareToIgnoreCase(other.ssid));
			break;
		case CHANNEL:
			rv = sortDirection * (channel - other.channel);
			break;
		case STRENGTH:
			rv = sortDirection
					* ((int) this.getStrength() - (int) other.getStrength());
			break;
		}
		return rv;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void addSample(ScanResult2 res) {
		update(res);
		samples.add(Sample.create(res.getTimestamp(), res.getLevel()));
		events.a(this);
	}

	public void setActive(boolean b) {
		this.active = b;
	}

	public void setConnected(boolean connected) {
		this.connected = connected;
	}

	/**
	 * Matches on the numeric BSSID value and returns false, changing nothing, when either BSSID is
	 * null. Level, timestamp and samples are left to addSample.
	 */
	public boolean refreshFrom(ScanResult2 res) {
		boolean rv = false;
		if (res != null && res.getBssid() != null && null != getBssid() && getBssid().toLong() == res.getBssid().toLong()) {
			rv = true;
			if (!getSsid().equals(res.getSsid())) {
				ssid = res.getSsid();
			}
			if (getChannel() != res.getChannel()) {
				channel = res.getChannel();
			}
			if (!getSecurity().equals(res.getSecurity())) {
				security = res.getSecurity();
			}
		}
		return rv;
	}

	/**
	 * Same BSSID match and field copy as the scan-result overload, but the source is another
	 * tracked access point.
	 */
	public boolean refreshFrom(AccessPoint other) {
		boolean rv = false;
		if (other != null && other.getBssid() != null && getBssid() != null
				&& getBssid().toLong() == other.getBssid().toLong()) {
			rv = true;
			if (!getSsid().equals(other.getSsid())) {
				ssid = other.getSsid();
			}
			if (getChannel() != other.getChannel()) {
				channel = other.getChannel();
			}
			if (!getSecurity().equals(other.getSecurity())) {
				security = other.getSecurity();
			}

		}
		return rv;
	}

	public String getLabel() {
		return label;
	}

	@Override
	public int compareTo(Object other) {
		return compareWith((AccessPoint) other);
	}

	public float getStrength() {
		return strength;
	}

	public double getInterval() {
		return interval;
	}

	public Bssid getBssid() {
		return bssid;
	}

	public int getChannel() {
		return channel;
	}

	public int getColor() {
		return color;
	}

	/**
	 * -1 counts as unset, and a fresh scheme color is drawn on demand.
	 */
	public int getDefaultColor() {
		if (defaultColor == -1)
			defaultColor = ColorScheme.nextColor();
		return defaultColor;
	}

	public com.a.a.a.c getEvents() {
		return events;
	}

	public int getFrequency() {
		return frequency;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public int getLevel() {
		return level;
	}

	public void clearSamples() {
		samples.clear();
	}

	public ArrayList getSamples() {
		return samples;
	}

	public Security getSecurity() {
		return security;
	}

	public String getSsid() {
		return ssid;
	}

	/**
	 * Any non-null result is cached, including an empty string returned while the vendor map is
	 * still loading. Only a null result causes a new lookup on the next call.
	 */
	public String getVendor() {
		if (vendor == null) {
			vendor = AppFactory.vendorLookup.lookupVendor(bssid.toLong());
		}
		return vendor == null ? "" : vendor;
	}

	public boolean isActive() {
		return active;
	}

	public boolean isConnected() {
		return connected;
	}

	/**
	 * Returns the vendor name, not the SSID.
	 */
	@Override
	public String toString() {
		return getVendor();
	}
}
