package com.evveza.adreader.ui.main.welfare.child.web;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * The progress line under the seven sign-in days: a light track across the width and, over it,
 * the part up to the middle of the last signed day (day 0: none, day 7: the whole line).
 */
public class SignLineView extends View {

    public static final int DAYS = 7;
    static final int TRACK_COLOR = 0xFFF2E9DD;
    static final int PROGRESS_COLOR = 0xFFFF594B;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int day;

    public SignLineView(Context context) {
        this(context, null);
    }

    public SignLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /** The number of days signed (clamped to 0..7). */
    public void setDay(int day) {
        int clamped = Math.max(0, Math.min(DAYS, day));
        if (clamped != this.day) {
            this.day = clamped;
            invalidate();
        }
    }

    public int getDay() {
        return day;
    }

    /** The x where the progress ends: the middle of the day's cell, the full width on day 7. */
    float progressEnd(float width) {
        if (day <= 0) {
            return 0f;
        }
        if (day >= DAYS) {
            return width;
        }
        float cell = width / DAYS;
        return cell * (day - 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) {
            return;
        }
        float r = h / 2f;
        float left = getPaddingLeft();
        float top = getPaddingTop();
        paint.setColor(TRACK_COLOR);
        rect.set(left, top, left + w, top + h);
        canvas.drawRoundRect(rect, r, r, paint);
        float end = progressEnd(w);
        if (end > 0) {
            paint.setColor(PROGRESS_COLOR);
            rect.set(left, top, left + end, top + h);
            canvas.drawRoundRect(rect, r, r, paint);
        }
    }
}
