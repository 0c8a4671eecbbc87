package net.veltavex.droidssider.graph;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import net.veltavex.droidssider.settings.FiveGhzSettings;
import net.veltavex.droidssider.scan.Sample;

/**
 * Plots samples left to right as a polyline that breaks wherever a sample is not connected. The
 * point arrays are swapped under a lock shared by draw and setSamples.
 */
public class LineRenderer extends Renderer {
	
	private Paint linePaint, fillPaint;
	private int fillColor, lineColor;
	private int maxSamples;
	private float rangeMin, rangeMax;
	private final int graphLeft = 68;
	private final int graphRight = 228;
	private final int graphTop = 0;
	private final float lineWidth = 2.0f;
	private boolean fill;
	private PointF[] points, endPoints;
	private Boolean[] connected;
	private boolean showBaseline = false;
	private final Lock lock = new ReentrantLock();
	
	/**
	 * <p>Default constructor</p>
	 * @param settings
	 */
	public LineRenderer(FiveGhzSettings settings) {
		super(settings);
		// Starting from empty arrays means a draw before any setSamples draws nothing.
		reset();
	}
	
	private void drawCursor(Canvas canvas) {
		Path path = new Path();
		
		path.moveTo(endPoints[0].x, endPoints[0].y);
		path.lineTo(endPoints[1].x, endPoints[1].y);

		Paint paint = new Paint();
		paint.setAntiAlias( isAntiAlias());
		paint.setStrokeWidth(5);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.WHITE);

		canvas.drawPath(path, paint);
	}
	
	private void initPaints() {
		if (linePaint == null) {
			linePaint = new Paint();
			linePaint.setAntiAlias( isAntiAlias());
			linePaint.setStrokeWidth(lineWidth);
			linePaint.setStyle(Paint.Style.STROKE);
			linePaint.setColor(lineColor);
		}
		
		if (fillPaint == null) {
			fillPaint = new Paint();
			fillPaint.setAntiAlias(false);
			fillPaint.setStyle(Paint.Style.FILL);
			fillPaint.setColor(fillColor);
		}
	}
	
	/**
	 * <p>Resets the value range and data objects to their original state.</p>
	 * */
	private void reset() {
		// The default value range is 0 up to maxSamples, i.e. 0 to 160.
		maxSamples = 160;
		
		setRangeMin( 0.0f);
		setRangeMax( maxSamples);
		
		points = new PointF[0];
		connected = new Boolean[0];
	}

	/**
	 * Upper bound of the plotted value range.
	 * @param f
	 */
	public void setRangeMax(float f) {
		this.rangeMax = f;
	}

	public void setLineColor(int color) {
		this.lineColor = color;
	}
	
	@Override
	public void draw(Bitmap bitmap) {
		if (bitmap != null) {
			initPaints();
			Canvas canvas = new Canvas( bitmap);
		
			// Default to an empty path, but if data exists build a path out of screen points
			Path 	 path = new Path(); 
			PointF[] localPoints = new PointF[0];
			Boolean[] localConnected = new Boolean[0];
			
			// If setSamples holds the lock, this frame draws nothing rather than blocking. The
			// clones keep this frame's arrays apart from the new arrays a later setSamples builds.
			if (lock.tryLock()) {
				localPoints    = points.clone();
				localConnected = connected.clone();
				lock.unlock();
			}
			
			final int pointCount = localPoints.length;
			if ((pointCount != 0) &&
				(localPoints[0] != null)) {
		
				// Build a path out of our point values
				path.moveTo(localPoints[0].x, localPoints[0].y);
			
				for (int i = 0; i < pointCount - 1; i++) {
					// A point's connected flag decides whether it joins the previous point or
					// starts a new segment; connected[0] is never read.
					if (localConnected[i + 1])
						path.lineTo(localPoints[i + 1].x, localPoints[i + 1].y);
					else
						path.moveTo(localPoints[i + 1].x, localPoints[i + 1].y);
				}
				
				// Fill the area under the line
				if (fill)
					canvas.drawPath(path, fillPaint);
				
				// Draw the line itself
				canvas.drawPath(path, linePaint);
				
				// endPoints is set only by setSamples.
				if (showBaseline) {
					drawCursor(canvas);
				}
			}
		}
	}

	/**
	 * Sets the chart's data.
	 * 
	 * @param samples - the samples to plot
	 */
	public void setSamples(ArrayList samples) {
		// If draw holds the lock, these samples are dropped, not queued, and the caller is not
		// told.
		if (lock.tryLock()) {
			try {
				int   count 	 = samples.size();
				points 			 = new PointF[count];
				connected 		 = new Boolean[count];
				
				// Samples share the plot width evenly, each at the middle of its slot; e.g. width
				// 210, padding 50 and 4 samples give 40-pixel slots with x at 70, 110, 150 and
				// 190.
				float timeWidth = (float)(getWidth() - getPaddingX()) / count;
				// getDefaultGap is added to the range as headroom; e.g. 0 to 160 with height 215
				// puts 165 units in 165 pixels, so level 160 lands at y 5 and level 0 at y 165.
				float levelHeight = (float)(getHeight() - getPaddingY()) / (rangeMax - rangeMin + this.getDefaultGap());
				float time = timeWidth / 2;
				for (int i = 0; i != count; ++i) {
					points[i] = new PointF( time +  getPaddingX(), (getHeight() - (((Sample)samples.get(i)).getLevel() - rangeMin) * levelHeight - getPaddingY()));
					connected[i] = ((Sample)samples.get(i)).isConnected();
					time += timeWidth;
				}
				
				// The cursor is a 5-pixel horizontal stroke ending at the last point. It is built
				// whole and then published, as draw reads it without the lock. With no samples the
				// old one stays, and draw, having no points, skips it.
				if (count != 0) {
					PointF[] ends = new PointF[2];
					ends[1] = points[points.length - 1];
					ends[0] = new PointF( ends[1].x - 5, ends[1].y);
					endPoints = ends;
				}
				
			} finally {
				lock.unlock();
			}
		}
	}
	
	public void setShowBaseline(boolean show) {
		showBaseline = show;
	}

	public void setRangeMin(float f) {
		rangeMin = f;
	}
}
