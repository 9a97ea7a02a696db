package com.evveza.lifecycle.insert;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * The debug overlay put over an interstitial ad screen when ad debugging is on: a band at the
 * top naming the screen and counting the touches that pass through it (it never consumes them).
 */
public class AdDebugView extends View {

    private final Paint band = new Paint();
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String screenName;
    private int touches;

    public AdDebugView(Activity activity) {
        super(activity);
        screenName = activity.getClass().getSimpleName();
        band.setColor(0x88000000);
        text.setColor(Color.WHITE);
        text.setTextSize(12 * activity.getResources().getDisplayMetrics().scaledDensity);
        setClickable(false);
        setFocusable(false);
    }

    public int getTouchCount() {
        return touches;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touches++;
            invalidate();
        }
        // Touches go on to the ad below.
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = text.getTextSize() * 2f;
        canvas.drawRect(0, 0, getWidth(), h, band);
        canvas.drawText("AD DEBUG " + screenName + " touches=" + touches, text.getTextSize() / 2f, h * 0.7f, text);
    }
}
