/*
 * Holds what every graph renderer shares: the settings, the pixel size given by setSize, and a
 * padding of 50 on each axis by default, which subclasses subtract when mapping values to pixels.
 * Width and height stay 0 until setSize is called, and the base draw draws nothing.
 */
package net.veltavex.droidssider.graph;

import android.graphics.Bitmap;

import net.veltavex.droidssider.settings.FiveGhzSettings;

public abstract class Renderer {

	private FiveGhzSettings config;
	private int width, height;
	private int paddingX, paddingY;
	
	private boolean antiAlias;
	
	/**
	 * Subclasses add this to the value span when scaling vertically.
	 */
	public static int getDefaultGap() {
		return 5;
	}

	public Renderer(FiveGhzSettings settings) {
		config = settings;
		
		paddingX = 50;
		paddingY = 50;
	}

	public void setSize( int w, int h) {
		width = w;
		height = h;
	}

	public void draw( Bitmap bitmap) {
	}

	public int getPaddingX() {
		return paddingX;
	}

	public void setPaddingX(int paddingX) {
		this.paddingX = paddingX;
	}

	public int getPaddingY() {
		return paddingY;
	}

	public void setPaddingY(int paddingY) {
		this.paddingY = paddingY;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	protected FiveGhzSettings getConfig() {
		return config;
	}
	
	protected boolean isAntiAlias() {
		return antiAlias;
	}
}
