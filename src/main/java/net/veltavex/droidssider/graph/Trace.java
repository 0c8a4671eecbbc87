/*
 * Describes one axis: a range from bottom to top, a label, an alignment and a list of Marker
 * objects built through addPoint. Markers are appended while holding the monitor from getLock, and
 * callers that clear or iterate the list synchronize on the same object.
 */
package net.veltavex.droidssider.graph;

import android.graphics.Color;

import java.util.LinkedList;
import java.util.List;

import net.veltavex.droidssider.scan.Alignment;

public class Trace {

	private final Object lock = new Object();
	private float top, bottom;
	private List points = new LinkedList();
	private Color color;
	private String label;
	private Alignment alignment = Alignment.CENTERED; 
	
	private void addColoredPoint(String text, float value, float position,Color color) {
		Marker marker = new Marker();
		marker.setValue(value);
		marker.setText(text);
		marker.setPosition(position);
		marker.setColor( color);
		
		// Markers are added while the list holds 120 or fewer, so it tops out at 121 and any later
		// points are dropped without notice.
		if (points.size() <= 120) {
			synchronized (lock) {
				points.add(marker);
			}
		}
	}
	
	/* BEGIN GETTERS AND SETTERS */
	
	public Object getLock() {
		return lock;
	}

	public void setTop(float top) {
		this.top = top;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void addPoint(String text, float value, float position) {
		 addColoredPoint(text, value, position, color);
	}

	public void setAlignment(Alignment align) {
		this.alignment = align;
	}

	public List getPoints() {
		return points;
	}

	public void setBottom(float bottom) {
		this.bottom = bottom;
	}

	/**
	 * @return the top
	 */
	public float getTop() {
		return top;
	}

	/**
	 * @return the bottom
	 */
	public float getBottom() {
		return bottom;
	}

	/**
	 * @return the alignment
	 */
	public Alignment getAlignment() {
		return alignment;
	}

	/**
	 * @return the label
	 */
	public String getLabel() {
		return label;
	}

	public float getRange() {
		// The absolute difference makes the order of the ends irrelevant; PowerTrace, with top -25
		// and bottom -100, gives 75.
		return Math.abs(this.top - this.bottom);
	}
}
