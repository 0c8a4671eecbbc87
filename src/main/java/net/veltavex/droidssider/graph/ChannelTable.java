/*
 * Builds a new list of Wi-Fi channels with fixed centres and widths on each call, keeping only
 * those that fit inside the requested range. The result follows the table's order, which ascends
 * by centre.
 */
package net.veltavex.droidssider.graph;

import java.util.ArrayList;
import java.util.Collection;

public class ChannelTable {

	/**
	 * Both ends are inclusive, and a channel must fit wholly inside. The range 5155 to 5850 keeps
	 * all 24 entries from 36 to 165, since 36 spans 5170 to 5190 and 165 spans 5815 to 5835. A
	 * range starting at 2410 drops channel 1, which starts at 2401.
	 */
	public static ArrayList channelsInRange(float minFreq, float maxFreq) {
		ArrayList<Channel> channels = new ArrayList<Channel>();		
		
		// Channels 1 to 13 are 5 apart but 22 wide, so each overlaps its neighbours; the axis
		// still marks each one at its centre.
		addIfInRange(channels, new Channel(1, 2412, 22), minFreq, maxFreq);
		addIfInRange(channels, new Channel(2, 2417, 22), minFreq, maxFreq);
		addIfInRange(channels, new Channel(3, 2422, 22), minFreq, maxFreq);
		addIfInRange(channels, new Channel(4, 2427, 22), minFreq, maxFreq);
		addIfInRange(channels, new Channel(5, 2432, 22), minFreq, maxFreq);
		addIfInRange(channels, new Channel(6, 2437, 22), minFreq, maxFreq);
		addIfInRange(channels, new Channel(7, 2442, 22), minFreq, maxFreq);
		addIfInRange(channels, new Channel(8, 2447, 22), minFreq, maxFreq);
		addIfInRange(channels, new Channel(9, 2452, 22), minFreq, maxFreq);
		addIfInRange(channels, new Channel(10, 2457, 22), minFreq, maxFreq);
		addIfInRange(channels, new Channel(11, 2462, 22), minFreq, maxFreq);
		addIfInRange(channels, new Channel(12, 2467, 22), minFreq, maxFreq);
		addIfInRange(channels, new Channel(13, 2472, 22), minFreq, maxFreq);
		// Channel 14 breaks the 5-unit spacing and sits 12 above channel 13; its upper edge, 2495,
		// is exactly the top of the 2.4 GHz trace.
		addIfInRange(channels, new Channel(14, 2484, 22), minFreq, maxFreq);
		// From here on, channels are 20 wide and fall into groups of 8, 11 and 5 entries, with no
		// entries between the groups.
		addIfInRange(channels, new Channel(36, 5180, 20), minFreq, maxFreq);
		addIfInRange(channels, new Channel(40, 5200, 20), minFreq, maxFreq);
		addIfInRange(channels, new Channel(44, 5220, 20), minFreq, maxFreq);
		addIfInRange(channels, new Channel(48, 5240, 20), minFreq, maxFreq);
		addIfInRange(channels, new Channel(52, 5260, 20), minFreq, maxFreq);
		addIfInRange(channels, new Channel(56, 5280, 20), minFreq, maxFreq);
		addIfInRange(channels, new Channel(60, 5300, 20), minFreq, maxFreq);
		addIfInRange(channels, new Channel(64, 5320, 20), minFreq, maxFreq);
		addIfInRange(channels, new Channel(100, 5500, 20), minFreq, maxFreq);
		addIfInRange(channels, new Channel(104, 5520, 20), minFreq, maxFreq);
		addIfInRange(channels, new Channel(108, 5540, 20), minFreq, maxFreq);
		addIfInRange(channels, new Channel(112, 5560, 20), minFreq, maxFreq);
		addIfInRange(channels, new Channel(116, 5580, 20), minFreq, maxFreq);
		addIfInRange(channels, new Channel(120, 5600, 20), minFreq, maxFreq);
		addIfInRange(channels, new Channel(124, 5620, 20), minFreq, maxFreq);
		addIfInRange(channels, new Channel(128, 5640, 20), minFreq, maxFreq);
		addIfInRange(channels, new Channel(132, 5660, 20), minFreq, maxFreq);
		addIfInRange(channels, new Channel(136, 5680, 20), minFreq, maxFreq);
		addIfInRange(channels, new Channel(140, 5700, 20), minFreq, maxFreq);
		addIfInRange(channels, new Channel(149, 5745, 20), minFreq, maxFreq);
		addIfInRange(channels, new Channel(153, 5765, 20), minFreq, maxFreq);
		addIfInRange(channels, new Channel(157, 5785, 20), minFreq, maxFreq);
		addIfInRange(channels, new Channel(161, 5805, 20), minFreq, maxFreq);
		addIfInRange(channels, new Channel(165, 5825, 20), minFreq, maxFreq);
		
		return channels;
	}
	
	private static void addIfInRange(Collection chans, Channel newChan, float minFreq, float maxFreq) {
		if ((newChan.getLow() >= minFreq) &&
			(newChan.getHigh() <= maxFreq)) {
			chans.add(newChan);
		}
	}
}
