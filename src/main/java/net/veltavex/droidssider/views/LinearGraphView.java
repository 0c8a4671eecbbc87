/*
 * Draws a graph by letting two Renderers paint into one offscreen bitmap, which onDraw clears and
 * then copies onto the canvas at the top left corner. Both setters must be called before the first
 * draw. The y axis is painted first, so the linear presenter lies over it. Each size change
 * rebuilds the bitmap at the new size and gives every registered renderer the same width and
 * height.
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

public class LinearGraphView extends View {
	private Renderer linearPresenter;
	private Renderer yAxisPresenter;
	private List presenters;
	private int width, height;
	private Bitmap bitmap;
	
	public LinearGraphView(Context context) {
		super(context);
		
		initialize();
	}
	
	private void initialize() {
		presenters = new LinkedList();
		width = 800;
		height = 600;
		allocateBitmap();
	}
	
	private void allocateBitmap() {
		// The old bitmap is recycled before a new one replaces it.
		if (bitmap != null) bitmap.recycle();
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	}
	
	private void clearBitmap() {
		bitmap.eraseColor(Color.TRANSPARENT);
	}
	
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		clearBitmap();
		yAxisPresenter.draw(bitmap);
		linearPresenter.draw(bitmap);
		canvas.drawBitmap(bitmap, 0, 0, null);
	}
	
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		width = w;
		height = h;
		allocateBitmap();
		
		Iterator i = presenters.iterator();
		while (i.hasNext()) {
			Renderer pres = (Renderer)i.next();
			pres.setSize(w, h);
		}
		
	}

	public void setLinearPresenter(Renderer pres) {
		linearPresenter = pres;
		presenters.add(pres);
	}
	
	public void setYAxisPresenter(Renderer pres) {
		yAxisPresenter = pres;
		presenters.add(pres);
	}

}
