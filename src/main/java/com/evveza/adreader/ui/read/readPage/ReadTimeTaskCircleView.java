package com.evveza.adreader.ui.read.readPage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * The ring around the reading-time task's red packet: a background ring and, over it, an arc
 * for the share of the current cycle read (progress 0..1, from the top, clockwise).
 */
public class ReadTimeTaskCircleView extends View {

    /** The share drawn (0..1). */
    public float progress;

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public ReadTimeTaskCircleView(Context context) {
        this(context, null);
    }

    public ReadTimeTaskCircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float stroke = 3 * context.getResources().getDisplayMetrics().density;
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(stroke);
        backgroundPaint.setColor(0x33FF594B);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(0xFFFF594B);
    }

    /** The ring's colour and the arc's colour (by the reading theme). */
    public void setColors(int backgroundColor, int fillStrokeColor) {
        backgroundPaint.setColor(backgroundColor);
        progressPaint.setColor(fillStrokeColor);
        invalidate();
    }

    /** The share read, clamped to 0..1. */
    public void setProgress(float value) {
        progress = Math.max(0f, Math.min(1f, value));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = progressPaint.getStrokeWidth() / 2f;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f + half;
        float top = (getHeight() - size) / 2f + half;
        oval.set(left, top, left + size - 2 * half, top + size - 2 * half);
        canvas.drawOval(oval, backgroundPaint);
        if (progress > 0f) {
            canvas.drawArc(oval, -90f, 360f * progress, false, progressPaint);
        }
    }
}
