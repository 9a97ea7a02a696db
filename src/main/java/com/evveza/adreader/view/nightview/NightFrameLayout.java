package com.evveza.adreader.view.nightview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout that darkens its content with a mask in night mode.
 */
public class NightFrameLayout extends FrameLayout {

    static final int NIGHT_MASK = 0x99000000;

    private boolean nightMask;

    public NightFrameLayout(Context context) {
        super(context);
    }

    public NightFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void enableNightMask() {
        nightMask = true;
        setWillNotDraw(false);
        invalidate();
    }

    public void disableNightMask() {
        nightMask = false;
        invalidate();
    }

    public void openNightMode() {
        enableNightMask();
    }

    public boolean isNightMask() {
        return nightMask;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (nightMask) {
            canvas.drawColor(NIGHT_MASK);
        }
    }
}
