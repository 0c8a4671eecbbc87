/*
 * Paints an x axis, a y axis and, unless switched off with setDrawNetworksFlag, a network
 * presenter into one offscreen bitmap, which onDraw clears and then copies to the canvas. Layers
 * go down in the order x axis, y axis, networks, so later layers cover earlier ones. All three
 * setters must run before the first draw. Each size change rebuilds the bitmap and passes the new
 * width and height to each registered renderer.
 */
package net.veltavex.droidssider.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import net.veltavex.droidssider.graph.Renderer;

public class NetworkGraphView extends View {
	private Bitmap bitmap;
	private int width, height;
	private Renderer networkPresenter, xAxisPresenter, yAxisPresenter;
	private List presenters;
	/**
	 * Set to true in initialize. It gates only the network presenter in onDraw, and both axes are
	 * drawn either way.
	 */
	private boolean drawNetworks;

	
	private void allocateBitmap() {
		if (bitmap != null) bitmap.recycle();
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	}
	
	private void clearBitmap() {
		bitmap.eraseColor(Color.TRANSPARENT);
	}

	public NetworkGraphView(Context context) {
		super(context);

		initialize();
		
	}
	
	private void initialize() {
		drawNetworks = true;
		presenters = new LinkedList();
		// Default size of 800 by 600 until onSizeChanged reports the view's real one.
		width = 800;
		height = 600;
		allocateBitmap();
	}
	
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		clearBitmap();
		
		xAxisPresenter.draw(bitmap);
		yAxisPresenter.draw(bitmap);

		if (drawNetworks) {
			networkPresenter.draw(bitmap);
		}
		
		canvas.drawBitmap(bitmap, 0, 0, null);
	}
	
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		// The bitmap and every presenter follow the new size, whether networks are drawn or not.
		width = w;
		height = h;
		allocateBitmap();

		Iterator i = presenters.iterator();
		while (i.hasNext()) {
			Renderer pres = (Renderer)i.next();
			pres.setSize(w, h);
		}
		
	}
	
	public void setDrawNetworksFlag(boolean flag) {
		drawNetworks = flag;
	}
	
	public void setNetworkPresenter(Renderer pres) {
		networkPresenter = pres;
		presenters.add(pres);
	}
	
	public void setXAxisPresenter(Renderer pres) {
		xAxisPresenter = pres;
		presenters.add(pres);
	}
	
	public void setYAxisPresenter(Renderer pres) {
		yAxisPresenter = pres;
		presenters.add(pres);
	}

}
