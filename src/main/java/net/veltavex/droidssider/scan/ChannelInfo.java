/*
 * Finds a channel number's position in the full ChannelTable list once, when it is constructed.
 */
package net.veltavex.droidssider.scan;

import java.util.ArrayList;

import net.veltavex.droidssider.graph.Channel;
import net.veltavex.droidssider.graph.ChannelTable;

/**
 * Where a channel number stands among the channels that ChannelTable knows.
 */
public class ChannelInfo {
	private final int index;

	ChannelInfo(int channel) {
		ArrayList known = ChannelTable.channelsInRange(0, Float.MAX_VALUE);
		int found = -1;
		// Stops at the first match; a number the table lacks leaves index at -1.
		for (int i = 0; i < known.size() && found == -1; i++) {
			if (((Channel) known.get(i)).getNumber() == channel) {
				found = i;
			}
		}
		index = found;
	}

	/**
	 * The channel's place in the table, or -1 when the table has no such channel.
	 */
	public int getIndex() {
		return index;
	}
}
