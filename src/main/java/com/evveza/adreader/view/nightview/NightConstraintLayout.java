package com.evveza.adreader.view.nightview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * A ConstraintLayout that darkens its content with a mask in night mode.
 */
public class NightConstraintLayout extends ConstraintLayout {

    private boolean nightMode;

    public NightConstraintLayout(Context context) {
        super(context);
    }

    public NightConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void applyNightMode() {
        nightMode = true;
        setWillNotDraw(false);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (nightMode) {
            canvas.drawColor(NightFrameLayout.NIGHT_MASK);
        }
    }
}
