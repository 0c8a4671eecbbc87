/*
 * Supplies the graph colours: a rotating twelve-entry palette for ordinary access points, and
 * fixed colours for the selected network and how other networks relate to it.
 */
package net.veltavex.droidssider.colors;

import android.graphics.Color;

/**
 * The graph colours. Every access point takes the next palette colour in turn; while a network is
 * selected, the graphs mark it, its co-channel and overlapping neighbours and all others apart.
 * All colours are opaque, and none is white, which AccessPoint reads as "none yet".
 */
public class ColorScheme {
	private static final int[] PALETTE = {
		0xFF2196F3, 0xFFFF9800, 0xFF9C27B0, 0xFF00BCD4, 0xFFE91E63, 0xFF8BC34A,
		0xFFFFEB3B, 0xFF3F51B5, 0xFF795548, 0xFF009688, 0xFFCDDC39, 0xFF673AB7,
	};
	private static int next = 0;

	/**
	 * Synchronized because next is shared by every caller; after the twelfth call the index wraps
	 * to 0, so the thirteenth access point gets the first colour again.
	 */
	public static synchronized int nextColor() {
		int color = PALETTE[next];
		next = (next + 1) % PALETTE.length;
		return color;
	}

	public static int selectedColor() {
		return Color.GREEN;
	}

	public static int coChannelColor() {
		return Color.RED;
	}

	public static int overlapColor() {
		return 0xFFFFA500;
	}

	public static int otherColor() {
		return Color.GRAY;
	}
}
