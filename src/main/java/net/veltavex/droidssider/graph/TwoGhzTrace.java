/*
 * A trace fixed from 2400 to 2495, a range of 95, labelled with the given text.
 */
package net.veltavex.droidssider.graph;

public class TwoGhzTrace extends Trace {

	public TwoGhzTrace(String label) {
		super();
		setBottom(2400);
		setTop(2495);
		setLabel(label);
	}
}
