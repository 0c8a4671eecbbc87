/*
 * Turns a Trace into axis markings on a bitmap. Each draw first rebuilds the trace's markers in
 * prepareTrace according to the mode: channel numbers in WIFI mode, computed steps in FREQUENCY
 * mode. It then walks the markers under the trace's lock, maps each value to x through toScreenX,
 * and draws a dashed grid line, the tick marks and, where there is room, the label. Skipped labels
 * are bridged by the configured gap label. The markers live on the trace, so anything else holding
 * that trace sees them cleared and refilled on every draw.
 */
package net.veltavex.droidssider.graph;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.veltavex.droidssider.settings.FiveGhzSettings;
import net.veltavex.droidssider.scan.Alignment;

public class AxisRenderer extends Renderer {

	private float traceTop, traceBottom;
	private float unitsPerPixel, tickStep, tickCount;
	private Mode mode;
	private Trace trace;
	private FiveGhzSettings axisConfig;
	
	private Paint gridPaint, labelPaint, tickPaint;

	public AxisRenderer(Trace trace, FiveGhzSettings settings) {
		super(settings);

		this.trace   = trace;
		traceBottom = trace.getBottom();
		traceTop    = trace.getTop();
		axisConfig = settings;
		
		initMode();
	}

	/**
	 * Gives pixels per axis unit across the drawable width. A width of 500 with padding 50 over
	 * the 95-unit range from 2400 to 2495 gives 450 / 95, about 4.74. A zero range yields 0, which
	 * places every marker at the left padding instead of dividing by zero.
	 */
	private float toScreenX(float width) {
		return trace.getRange() != 0 ? (width - getPaddingX()) / trace.getRange() : 0;
	}

	private void drawTick(Canvas canvas, float x) {
		// Tick marks are 4 pixels long: one rises from the plot's bottom edge and one hangs from
		// the canvas top.
		canvas.drawLine(x, canvas.getHeight() - getPaddingY(), x, canvas.getHeight() - 4 - getPaddingY(), tickPaint);
		canvas.drawLine(x, 0, x, 4, tickPaint);
	}

	private void drawLabel(Canvas canvas, float x, String value) {
		// The label baseline sits 22 pixels below the plot's bottom edge, inside the bottom
		// padding.
		canvas.drawText(value, x, canvas.getHeight() - getPaddingY() + 10 * 2 + 2, labelPaint);
	}
	
	private void drawXLabel(Canvas canvas, float x) {
		canvas.drawText(axisConfig.gapLabel, x, canvas.getHeight() - getPaddingY() + 10 * 2 + 2, labelPaint);
	}

	private void drawFrequencyAxis() {
		computeTicks();

		float tickVal    = trace.getTop(); 
		float labelWidth = 12 * unitsPerPixel;

		for (int i = 0; i <= tickCount; i++) {
			tickVal += tickStep;
			if (trace.getTop() - tickVal >= labelWidth) {
				trace.addPoint( Float.toString( tickVal), tickVal, tickStep);
			}
		}
	}

	private void drawWifiAxis() {
		// Only channels lying wholly inside the trace range are marked; from 2400 to 2495 that is
		// all 14 of the 2.4 GHz channels.
		ArrayList chans = ChannelTable.channelsInRange( trace.getBottom(), trace.getTop());

		Iterator chansIt = chans.iterator();
		while (chansIt.hasNext()) {
			Channel channel = (Channel)chansIt.next();
			trace.addPoint( Integer.toString( channel.getNumber()), channel.getCenter(), channel.getWidth());
		}
	}
	
	private void prepareTrace() {
		if (trace == null) {
			if (traceBottom > 3000) {
				trace = new FiveGhzTrace( axisConfig.frequencyLabel);
			} else {
				trace = new TwoGhzTrace( axisConfig.frequencyLabel);
			}
		}
		
		// The last draw's markers are dropped. NONE and ZIGBEE add no markers and leave the label
		// unchanged.
		synchronized (trace.getLock()) {
			trace.getPoints().clear();
		}
		switch (mode) {
		case FREQUENCY:
			trace.setLabel( getConfig().frequencyLabel);
			drawFrequencyAxis();
			break;
		case WIFI:
			trace.setLabel( getConfig().wifiLabel);
			drawWifiAxis();
			break;
		}

		trace.setAlignment( Alignment.CENTERED);
	}
	
	/**
	 * Calculate the step size between labels on the axis as well as the
	 * number of ticks, relative to the screen size.
	 */
	private void computeTicks() {
		if (trace.getTop() != 0) {
			// For a top of 2495, ln is about 7.82, which truncates to 7, so the count is 6 * 8 =
			// 48.
			int    no_of_ticks = 6 * ((int) Math.log(trace.getTop()) + 1);
			float  extraSpace = 0.2f; // 20% extra space
	
			unitsPerPixel = trace.getRange() / getWidth();
		
			tickStep = 1;
			
			float step = no_of_ticks * (1 + extraSpace) * unitsPerPixel;
			for (int i = 0; tickStep < step; i++) {
				tickStep = (i % 3 == 1) ? 2.5f : 2;
			} 
			tickCount = (trace.getRange() - tickStep) / tickStep;
 		}
	}

	private void initMode() {
		// Nothing else in this class assigns mode, so each draw builds channel-number markers.
		mode = Mode.WIFI;
		initPaints();
	}

	private void initPaints() {
		if (labelPaint == null) {
			labelPaint = new Paint();
			labelPaint.setColor( getConfig().labelColor);
			labelPaint.setAntiAlias(true);
			labelPaint.setStyle( Paint.Style.FILL);
			labelPaint.setTextAlign( Paint.Align.CENTER);
			labelPaint.setTextSize( getConfig().axisTextSize);
		}
	
		if (gridPaint == null) {
			gridPaint = new Paint();
			gridPaint.setColor( getConfig().gridColor);
			gridPaint.setStrokeWidth( getConfig().gridStrokeWidth);
			gridPaint.setAntiAlias(true);
			gridPaint.setStyle( Paint.Style.STROKE);
			gridPaint.setPathEffect( new DashPathEffect( new float[] { 1.0f, 1.0f }, 0.0f));
		}

		if (tickPaint == null) {
			tickPaint = new Paint();
			tickPaint.setColor( getConfig().tickColor);
			tickPaint.setStrokeWidth( getConfig().tickStrokeWidth);
			tickPaint.setAntiAlias(true);
			tickPaint.setStyle(Paint.Style.STROKE);
		}
	}

	@Override
	public void draw( Bitmap bitmap) {
		if (bitmap != null) {
			initPaints();
			Canvas canvas = new Canvas( bitmap);
			prepareTrace();

			if (trace.getPoints().size() > 0) {
				synchronized (trace.getLock()) {
					// Half the width of a digit is kept as the minimum space after each drawn
					// label.
					final float halfZeroWidth = labelPaint.measureText("5") * .5f;
					
					// nextStart is the first x a new label may begin at, needXLabel records that a
					// label was skipped, and lastLeft holds nextStart as it was at that skip.
					float lastLeft = 0;
					float nextStart = 0;
					boolean needXLabel = false;
					
					for (Marker point : (List<Marker>)trace.getPoints()) {
						final float center = (point.getValue() - trace.getBottom()) * toScreenX( getWidth()) + getPaddingX();
						final float left = center - (labelPaint.measureText(point.getText()) / 2);
						final float right = center + (labelPaint.measureText(point.getText()) / 2);
		
						if (trace.getAlignment() != Alignment.NONE) {
							canvas.drawLine( center, 0, center, getHeight() - getPaddingY(), gridPaint);
							drawTick( canvas, center);
		
							// While no label has been skipped, a label is drawn only when its left
							// edge clears the previous label plus the gap. With 12-pixel labels
							// and a 3-pixel half gap, a label centred at 100 sets nextStart to
							// 109, so a neighbour centred at 123.7, with its left edge at 117.7,
							// is drawn.
							if ((nextStart < left) &&	
								(!needXLabel)) {
								drawLabel( canvas, center, point.getText());
								nextStart = right + halfZeroWidth;
							} else if ((lastLeft < left) &&
									   (needXLabel)) {
								// Only draw once there is room for the gap label
								if (!((int)(left - nextStart) < labelPaint.measureText(axisConfig.gapLabel))) {
									drawLabel( canvas, center, point.getText());
									nextStart = right + halfZeroWidth;
									// The gap label is centred between the right edge of the last
									// drawn label and this label's left edge, and the skip state
									// is then cleared.
									drawXLabel( canvas, ((lastLeft - halfZeroWidth) + left) / 2f);
									needXLabel = false;
								}
							} else {
								needXLabel = true;
								lastLeft = nextStart;
							}
						}
					}
				}
			} else {
				canvas.drawText( trace.getLabel(), 0, 0, labelPaint);
			}
		}
	}
}
