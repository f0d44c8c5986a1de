/*
 * animateProgress drives progress from 0 to 1 with a ValueAnimator, and each frame invalidates the
 * view. onDraw turns progress into an arc sweep and draws the text set by setIntText. Starting a
 * new animation cancels the previous one, so only one animator writes progress at a time.
 */
package com.zenronix.image.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Countdown ring: a dark disc whose white arc fills clockwise from the top while the animation
 * runs, with a number in the middle.
 */
public class CircleProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private ValueAnimator animator;
    /**
     * A fraction from 0 to 1; for example, 0.5 sweeps 180 degrees.
     */
    private float progress;
    private String text = "";

    public CircleProgressView(Context context) {
        super(context);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Fills the ring from empty to full over durationMs.
     */
    public void animateProgress(long durationMs) {
        cancelAnimation();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMs);
        animator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void setIntText(int value) {
        text = String.valueOf(value);
        invalidate();
    }

    public void cancelAnimation() {
        // Cancelling leaves progress at its last value, so the arc stays as last drawn.
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Sizes follow the smaller side. A 120x90 view gets a 7.5 px stroke and radius 41.25, so
        // the ring and its stroke fit inside the view.
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 12f;
        float cx = getWidth() / 2f, cy = getHeight() / 2f, radius = (size - stroke) / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(0x55FFFFFF);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(Color.WHITE);
        arcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // Progress 0.25 sweeps 90 degrees. useCenter false draws only the arc, not a wedge to the
        // center.
        canvas.drawArc(arcBounds, -90, 360 * progress, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(size / 2.5f);
        paint.setTextAlign(Paint.Align.CENTER);
        // Shifting by half of descent plus ascent centers the glyphs vertically on cy, because
        // ascent is negative.
        canvas.drawText(text, cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
