package net.veltavex.droidssider.graph;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.LinkedList;

import net.veltavex.droidssider.settings.FiveGhzSettings;
import net.veltavex.droidssider.scan.AccessPoint;

/**
 * Draws each access point as a trapezoid, placed on x by getFrequency and with its top at the
 * signal level. Both are mapped through the bottom-to-top ranges of the x and y traces.
 */
public class AreaRenderer extends Renderer {

	private AccessPoint focus;
	private LinkedList networks;
	private float xMin, xMax, yMin, yMax; 
	private Paint textPaint, strokePaint, fillPaint;
	  
	public AreaRenderer(Trace xaxis, Trace yaxis, FiveGhzSettings settings) {
		super(settings);
		
		// The limits are copied once, so later changes to either trace do not reach this renderer.
		xMin = xaxis.getBottom();
		xMax = xaxis.getTop();
		yMin = yaxis.getBottom();
		yMax = yaxis.getTop();
		
		initPaints();
	}
	
	/**
	 * @param centerX The x coordinate of the center of the path
	 * @param radius The width of the top side of the path
	 * @param topY The y coordinate of the top side
	 * @param drop How far below the bottom the right side ends
	 * @return a new path with asymmetrical trapizoidal sides
	 */
	private Path buildAreaPath(float centerX, float radius, float topY, float drop) {
		// The sides slant outwards by an eighth of the top width; e.g. center 100 and radius 40
		// give a top from 80 to 120 and a base from 75 to 125. The right foot is lowered by drop
		// and the bottom is left open.
		final float bottomY = getHeight() - getPaddingY();
		
		final float leftEdge = centerX - (radius / 2f);
		final float rightEdge = centerX + (radius / 2f);
		final float trapezoidHeight = radius * .125f;
		
		Path path = new Path();
		path.moveTo(leftEdge - trapezoidHeight, bottomY);		
		path.lineTo(leftEdge,  topY);
		path.lineTo(rightEdge, topY);
		path.lineTo(rightEdge + trapezoidHeight, bottomY + drop);

		return path;
	}

	private void initPaints() {
		if (textPaint == null) {
			textPaint = new Paint();
			textPaint.setColor(Color.WHITE);
			textPaint.setTextSize(getConfig().textSize);
			textPaint.setAntiAlias(true);
		}
		
		if (strokePaint == null) {
			strokePaint = new Paint();
			strokePaint.setAntiAlias(true);
			strokePaint.setStyle(Paint.Style.STROKE);
		}
		
		if (fillPaint == null) {
			fillPaint = new Paint();
			fillPaint.setAntiAlias(true);
			fillPaint.setStyle(Paint.Style.FILL);
			fillPaint.setPathEffect(new CornerPathEffect(getConfig().strokeWidth));
		}
	}
	
	@Override
	public void draw(Bitmap bitmap) {
		if ((networks != null) &&
			(bitmap != null)) {
			initPaints();
			Canvas canvas = new Canvas( bitmap);
			// The clip keeps the lowered right foot out of the bottom padding band.
			canvas.clipRect(0, 0, canvas.getWidth(), canvas.getHeight() - getPaddingY());
			
			final float xPixelsPerUnit = (getWidth() - getPaddingX()) / (xMax - xMin);
			final float yPixelsPerUnit = (getHeight() - getPaddingY()) / (yMax - yMin + getDefaultGap());
			// The top width is 18 x-axis units converted to pixels.
			final float tipWidth = xPixelsPerUnit * 9 * 2;
			final float textHeight = textPaint.getTextSize();
			
			boolean hasFocus = (focus != null);
			
			Paint labelBackgroundPaint = new Paint();
			labelBackgroundPaint.setColor(Color.BLACK);
			labelBackgroundPaint.setAlpha(180);
			labelBackgroundPaint.setStrokeWidth(textHeight);
			
			for (AccessPoint network : (LinkedList<AccessPoint>)networks) {
				float power = network.getLevel();
				// The level is clamped to the y range so a trapezoid top never leaves the plot.
				if (power > yMax) {
					power = yMax;
				}
				if (power < yMin) {
					power = yMin;
				}
				final float frequency = network.getFrequency();
				final float centerX = (frequency - xMin) * xPixelsPerUnit + getPaddingX();
				final float topY = getHeight() - (power - yMin) * yPixelsPerUnit - getPaddingY();
				// The wider focus stroke needs both a focus to be set and isActive; the focus
				// object itself is never compared with the network.
				final float strokeWidth = (hasFocus && network.isActive()) ? getConfig().focusStrokeWidth : getConfig().strokeWidth;
				
				Path path = buildAreaPath(centerX, tipWidth, topY, strokeWidth);
				
				final int color = network.getColor();				
				// setColor also replaces the alpha, so the previous network's dimming does not
				// carry over.
				strokePaint.setColor(color);
				
				final String label = network.getLabel();
				if ((label != null) &&
					(!label.isEmpty())) {
					final float labelWidth = textPaint.measureText(label);
					final float labelHeight = (textHeight * .5f);
					
					// A line as thick as the text height, drawn across the label, serves as its
					// translucent background.
					canvas.drawLine(
							centerX - labelWidth / 2f, topY - textHeight + 2, 
							centerX - labelWidth / 2f + labelWidth, topY - textHeight + 2, 
							labelBackgroundPaint);
					
					canvas.drawText(label, 
							centerX - labelWidth / 2f, 
							topY - labelHeight, textPaint);
				}

				// With a focus set, every inactive network gets a faint fill (alpha 25) and a
				// dimmed stroke (alpha 85).
				if (hasFocus && !network.isActive()) {
					fillPaint.setColor(color);
					fillPaint.setAlpha(25);
					
					canvas.drawPath(path, fillPaint);
					
					strokePaint.setAlpha(85);
				}

				// The stroke width doubles as the corner radius.
				strokePaint.setPathEffect(new CornerPathEffect(strokeWidth));
				strokePaint.setStrokeWidth(strokeWidth);

				canvas.drawPath(path, strokePaint);
			}
		}
	}

	/**
	 * The list is kept as given and iterated directly by draw, so it must not change while a draw
	 * runs.
	 */
	public void setNetworks(LinkedList networks) {
		this.networks = networks;
	}

	public void setFocus( AccessPoint accessPoint) {
		focus = accessPoint;
	}
}
