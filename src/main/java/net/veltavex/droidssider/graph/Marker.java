/*
 * Holds one axis marker: the text to draw, the value that places it along the axis, and the color
 * and position given when Trace creates it.
 */
package net.veltavex.droidssider.graph;

import android.graphics.Color;

public class Marker {
	
	private Color color;
	private String text;
	private float value, position;

	/* GETTERS AND SETTERS */
	
	public float getValue() {
		return value;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setValue(float value) {
		this.value = value;
	}

	public String getText() {
		return text;
	}

	public void setPosition(float position) {
		this.position = position;
	}
}
