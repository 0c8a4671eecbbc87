/*
 * Describes one channel by its number and centre, with edges stored half the width on either side;
 * centre 2412 and width 22 give 2401 to 2423.
 */
package net.veltavex.droidssider.graph;

public class Channel {

	private int number;
	private float low, high, center;
	
	public Channel(int number, float center, float width) {
		this.number = number;
		this.center = center;
		low         = center - width / 2;
		high        = center + width / 2;	
	}

	public float getCenter() {
		return center;
	}

	public int getNumber() {
		return number;
	}
	
	public float getWidth() {
		return high - low;
	}

	public float getHigh() {
		return high;
	}

	public float getLow() {
		return low;
	}
}
