/*
 * A trace fixed from 5155 to 5850, labelled with the given text.
 */
package net.veltavex.droidssider.graph;

public class FiveGhzTrace extends Trace {

	public FiveGhzTrace(String label) {
		super();
		this.setBottom(5155);
		this.setTop(5850);
		this.setLabel(label);
	}
}
