/*
 * Draws a ring-shaped progress gauge by handing the canvas to three painters and then drawing
 * centred text. The constructor turns an 8 dp stroke into pixels and gives that one width to every
 * painter; onSizeChanged passes the new size to each painter so they can recompute their geometry
 * and scales the text to the view; onDraw paints outer ring, disc and arc in that order and the
 * text last. setProgress and setText only store their value and call invalidate(), so the change
 * shows on the next draw.
 */
package com.lannelin.jkmore.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lannelin.jkmore.R;

/**
 * Ring progress of a task: a grey outer ring, a white inner disc, the done part of the ring in
 * the theme blue (progress out of 100, clockwise from the top) and the progress number in the
 * middle. It is drawn by the three painters of this package (ExternalCirclePainter,
 * InternalCirclePainter, ProgressPainter).
 */
public class DonutProgress extends View {

    /**
     * Top of the arc's scale; with the minimum of 0 a progress of 25 sweeps a quarter circle.
     */
    private static final int MAX = 100;

    /**
     * Kept here as well as in the arc painter because onDraw prints it when no text was set.
     */
    private int progress = 0;
    private String text;
    private final ExternalCirclePainter externalCirclePainter;
    private final InternalCirclePainter internalCirclePainter;
    private final ProgressPainter progressPainter;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Dp to pixels: on a screen with density 2.0 the stroke is 16 px.
        float stroke = 8 * getResources().getDisplayMetrics().density;
        externalCirclePainter = new ExternalCircle(getResources().getColor(R.color.color_f2f2f2), stroke);
        internalCirclePainter = new InternalCircle(getResources().getColor(R.color.white), stroke);
        progressPainter = new ProgressArc(getResources().getColor(R.color.color_64cfe3), stroke);
        // The arc draws nothing until max is above min, so both bounds must be set before the
        // first draw.
        progressPainter.setMin(0);
        progressPainter.setMax(MAX);
        textPaint.setColor(getResources().getColor(R.color.color_333));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        progressPainter.setValue(progress);
        invalidate();
    }

    /** The text in the middle, shown instead of the progress number. */
    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        externalCirclePainter.onSizeChanged(w, h);
        internalCirclePainter.onSizeChanged(w, h);
        progressPainter.onSizeChanged(w, h);
        // A quarter of the shorter side: a 200 by 300 view gets 50 px text.
        textPaint.setTextSize(Math.min(w, h) / 4f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Order matters: the disc is painted after the outer ring and the arc over both, so the
        // blue part lies on top of the grey ring.
        externalCirclePainter.draw(canvas);
        internalCirclePainter.draw(canvas);
        progressPainter.draw(canvas);
        // ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // by half the glyph height: ascent -40 and descent 10 put the baseline at height/2 + 15,
        // centring the text vertically.
        canvas.drawText(text != null ? text : String.valueOf(progress), getWidth() / 2f,
                getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }

    /** The full ring: a circle stroke along the edge of the view. */
    private static class ExternalCircle implements ExternalCirclePainter {
        /**
         * Protected so ProgressArc reuses the same paint, oval and stroke and draws its arc
         * exactly over this ring.
         */
        protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        protected final RectF ring = new RectF();
        protected final float stroke;

        ExternalCircle(int color, float stroke) {
            this.stroke = stroke;
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
        }

        public void onSizeChanged(int width, int height) {
            // A stroke is centred on its outline, so shrinking the square by one stroke keeps the
            // band inside the view: a 200 by 300 view with a 16 px stroke gets a 184 px square at
            // left 8 and top 58.
            float size = Math.min(width, height) - stroke;
            float left = (width - size) / 2f;
            float top = (height - size) / 2f;
            ring.set(left, top, left + size, top + size);
        }

        public void draw(Canvas canvas) {
            canvas.drawOval(ring, paint);
        }

        public void setColor(int color) {
            paint.setColor(color);
        }

        public int getColor() {
            return paint.getColor();
        }
    }

    /** The disc inside the ring. */
    private static class InternalCircle implements InternalCirclePainter {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float stroke;
        private float cx, cy, radius;

        InternalCircle(int color, float stroke) {
            this.stroke = stroke;
            paint.setColor(color);
        }

        public void onSizeChanged(int width, int height) {
            cx = width / 2f;
            cy = height / 2f;
            // The radius ends at the ring band's inner edge: in a 200 px wide view with a 16 px
            // stroke the ring's outline lies at 92 and its band spans 84 to 100, so the disc has
            // radius 84.
            radius = Math.min(width, height) / 2f - stroke;
        }

        public void draw(Canvas canvas) {
            canvas.drawCircle(cx, cy, radius, paint);
        }

        public void setColor(int color) {
            paint.setColor(color);
        }

        public int getColor() {
            return paint.getColor();
        }
    }

    /** The done part of the ring: an arc from the top, (value - min) / (max - min) of the circle. */
    private static class ProgressArc extends ExternalCircle implements ProgressPainter {
        private float value, min, max;

        ProgressArc(int color, float stroke) {
            super(color, stroke);
            // Round caps give the two ends of the arc rounded tips.
            paint.setStrokeCap(Paint.Cap.ROUND);
        }

        public void draw(Canvas canvas) {
            // Skips the division when max does not exceed min, as before setMax is called.
            if (max > min) {
                // Angle -90 starts at twelve o'clock and a positive sweep runs clockwise: a value
                // of 25 on 0 to 100 sweeps 90 degrees to three o'clock. false draws only the
                // stroke, with no wedge to the centre.
                canvas.drawArc(ring, -90, 360 * (value - min) / (max - min), false, paint);
            }
        }

        public void setValue(float value) {
            this.value = value;
        }

        public void setMax(float max) {
            this.max = max;
        }

        public void setMin(float min) {
            this.min = min;
        }
    }
}
