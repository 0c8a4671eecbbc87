/*
 * Draws a horizontal value grid onto a bitmap. Each draw creates the trace if absent and refills
 * it with tick markers stepping down from tickStart. It then maps each marker's value to a y pixel
 * from the trace's bottom and range and the view's height and padding. Each tick gets a dashed
 * full-width line, short edge marks and, away from the top, a label.
 */
package net.veltavex.droidssider.graph;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

import java.text.DecimalFormat;
import java.util.List;

import net.veltavex.droidssider.settings.FiveGhzSettings;
import net.veltavex.droidssider.scan.Alignment;

public class GraphRenderer extends Renderer {
    private Trace model;
    private Paint textPaint;
    private Paint gridPaint;
    private Paint edgePaint;
    private float tickStart;
    private float tickSpacing;
    private float tickCount;

    public GraphRenderer(Trace trace, FiveGhzSettings settings) {
        super(settings);

        model = trace;
        // Default ticks are -30, -40 and so on down to -100: eight values 10 apart.
        setTicks(-30, 10, 8);
        initPaints();
    }

    private void drawRule(Canvas canvas, float y) {
        // Edge marks are 4 px long, drawn inward from the right edge and from the left padding.
        int len = 4;

        // right
        canvas.drawLine(canvas.getWidth(), y, canvas.getWidth() - len, y, edgePaint);

        // left
        canvas.drawLine(getPaddingX(), y, getPaddingX() + len, y, edgePaint);
    }

    private void drawLabel(Canvas canvas, float y, String text) {
        // The text paint is centered, so labels center on x = 20 rather than start there.
        canvas.drawText(text, 20, y, textPaint);
    }

    private void drawTicks() {
        int i = 0;
        float tickValue = tickStart;

        // The post-increment runs the body while the old i is below tickCount, so 8 adds 8 markers
        // and 8.5 adds 9.
        while (i++ < tickCount) {
            // Pattern "#" formats with no decimals, so -30.0 becomes the label "-30".
            model.addPoint(new DecimalFormat("#").format(tickValue), tickValue, tickSpacing);
            tickValue -= tickSpacing;
        }
    }

    private void prepareModel() {
        if (model == null) {
            model = new PowerTrace(getConfig().axisLabel);
        }

        // The label, alignment and ticks are set again on every draw, even when the trace already
        // existed; the last draw's ticks are dropped first.
        model.setLabel(getConfig().axisLabel);
        model.setAlignment(Alignment.BORDERING);
        synchronized (model.getLock()) {
            model.getPoints().clear();
        }
        drawTicks();
    }

    private float pixelsPerUnit() {
        float pixelsPerUnit = 0;

        if (model.getRange() != 0) {
            // Pixels per value unit over the usable height: height 400, padding 20, range 70 and
            // gap 10 give 380 / 80 = 4.75. A zero range yields 0, which puts every tick at the
            // same y.
            pixelsPerUnit = (getHeight() - getPaddingY()) / (model.getRange() + getDefaultGap());
        }

        return pixelsPerUnit;
    }

    private void initPaints() {
        // Each paint is built only while null, from the config values read at that moment.
        if (textPaint == null) {
            textPaint = new Paint();
            textPaint.setColor(getConfig().textColor);
            textPaint.setAntiAlias(true);
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(getConfig().textSize);
        }

        if (gridPaint == null) {
            gridPaint = new Paint();
            gridPaint.setColor(getConfig().gridColor);
            gridPaint.setStrokeWidth(getConfig().gridStrokeWidth);
            gridPaint.setAntiAlias(true);
            gridPaint.setStyle(Paint.Style.STROKE);
            gridPaint.setPathEffect(new DashPathEffect(new float[] { 1, 1 }, 0));
        }

        if (edgePaint == null) {
            edgePaint = new Paint();
            edgePaint.setColor(getConfig().edgeColor);
            edgePaint.setStrokeWidth(getConfig().edgeStrokeWidth);
            edgePaint.setAntiAlias(true);
            edgePaint.setStyle(Paint.Style.STROKE);
        }
    }

    public void setTicks(float start, float spacing, float count) {
        tickStart = start;
        tickSpacing = spacing;
        tickCount = count;
    }

    @Override
    public void draw(Bitmap bitmap) {
        if (bitmap != null) {
            initPaints();
            Canvas canvas = new Canvas(bitmap);
            prepareModel();

            if (model.getPoints().size() > 0) {
                synchronized(model.getLock()) {
                    for (Marker tick : (List<Marker>) model.getPoints()) {
                        // Offset from the trace bottom, scaled and flipped so larger values sit
                        // higher: bottom -100, value -30, 4.75 px per unit, height 400 and padding
                        // 20 give 400 - 332.5 - 20 = 47.5.
                        float pixel = getHeight() - ((tick.getValue() - model.getBottom()) * pixelsPerUnit())
                                - getPaddingY();

                        if (model.getAlignment() != Alignment.NONE) {
                            canvas.drawLine(getPaddingX(), pixel, getWidth(), pixel, gridPaint);
                            drawRule(canvas, pixel);
                        }

                        // Labels whose line is within 5 px of the top are skipped, and the text
                        // baseline sits 5 px below the line.
                        if (pixel > 5) {
                            drawLabel(canvas, pixel + 5, tick.getText());
                        }
                    }
                }
            }

            else {
                canvas.drawText(model.getLabel(), 0, 0, textPaint);
            }
        }
    }
}
