/*
 * Carries one scan's data about an access point and derives its security class and channel number
 * from the raw capabilities string and frequency. Identity is the BSSID alone, so the mutable
 * level takes no part in equals or hashCode.
 */
package net.veltavex.droidssider.scan;

import com.a.b.n;

/**
 * One access point as one scan saw it, stamped with the time it was made. Two results are equal
 * when their BSSIDs are.
 */
public class ScanResult2 {
	private final String bssid;
	private final String ssid;
	private final String capabilities;
	private final int frequency;
	private int level;
	private final long timestamp;

	public ScanResult2(String bssid, String ssid, String capabilities, int frequency, int level) {
		this.bssid = bssid;
		this.ssid = ssid;
		this.capabilities = capabilities;
		this.frequency = frequency;
		this.level = level;
		this.timestamp = n.k().l();
	}

	public ScanResult2 copy() {
		// The copy gets a new timestamp from the constructor instead of keeping this one's.
		return new ScanResult2(bssid, ssid, capabilities, frequency, level);
	}

	public Bssid getBssid() {
		return new Bssid(bssid);
	}

	public String getSsid() {
		return ssid;
	}

	/**
	 * Reads capabilities such as "[WPA-PSK-TKIP][WPA2-PSK-CCMP][WPS][ESS]": WPA2 wins over WPA,
	 * and WPA over WEP; none of them is OPEN.
	 */
	public Security getSecurity() {
		boolean wps = capabilities.contains("WPS");
		// WPA2 is tested first because any "WPA2" text also contains "WPA": "[WPA2-PSK-CCMP][WPS]"
		// gives WPA2_WPS, and "[ESS]" gives OPEN.
		if (capabilities.contains("WPA2")) {
			return wps ? Security.WPA2_WPS : Security.WPA2;
		}
		if (capabilities.contains("WPA")) {
			return wps ? Security.WPA_WPS : Security.WPA;
		}
		return capabilities.contains("WEP") ? Security.WEP : Security.OPEN;
	}

	/**
	 * The centre frequency in MHz, which the graphs place on their frequency axis.
	 */
	public int getFrequency() {
		return frequency;
	}

	/**
	 * 2484 MHz is channel 14, other 2.4 GHz frequencies count from 2407 and 5 GHz ones from 5000,
	 * 5 MHz a channel; anything else is 0.
	 */
	public int getChannel() {
		if (frequency == 2484) {
			return 14;
		}
		// Both bounds are exclusive: 2412 gives (2412-2407)/5 = 1, 2437 gives 6, and 2407 itself
		// falls through to 0; integer division drops any remainder.
		if (frequency > 2407 && frequency < 2484) {
			return (frequency - 2407) / 5;
		}
		if (frequency > 5000 && frequency < 6000) {
			// For example, 5180 gives (5180-5000)/5 = 36.
			return (frequency - 5000) / 5;
		}
		return 0;
	}

	public ChannelInfo getChannelInfo() {
		return new ChannelInfo(getChannel());
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public long getTimestamp() {
		return timestamp;
	}

	@Override
	public boolean equals(Object other) {
		// Two results that both have null BSSIDs are equal, since each becomes -1.
		return other instanceof ScanResult2 && getBssid().equals(((ScanResult2) other).getBssid());
	}

	@Override
	public int hashCode() {
		return getBssid().hashCode();
	}
}
