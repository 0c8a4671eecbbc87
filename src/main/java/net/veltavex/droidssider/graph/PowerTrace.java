/*
 * A trace from -100 at the bottom to -25 at the top, a range of 75.
 */
package net.veltavex.droidssider.graph;

public class PowerTrace extends Trace {

	public PowerTrace(String label) {
		super();
		this.setTop(-25);
		this.setBottom(-100);
		this.setLabel(label);
	}
}
