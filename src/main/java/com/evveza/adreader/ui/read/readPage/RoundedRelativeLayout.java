/*
 * Clips a RelativeLayout and its children to the largest circle that fits centred in its bounds.
 * draw() rebuilds the shared clipPath from the current size and clips the layout's own drawing to
 * it. dispatchDraw() then reuses that same path when drawing the children.
 */
package com.evveza.adreader.ui.read.readPage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RoundedRelativeLayout extends RelativeLayout {
    private Path clipPath;

    public RoundedRelativeLayout(Context context) {
        super(context);
        clipPath = new Path();
        initView();
    }

    public RoundedRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        clipPath = new Path();
        initView();
    }

    public RoundedRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clipPath = new Path();
        initView();
    }

    private void initView() {
        // ViewGroups skip draw() by default and call only dispatchDraw(); turning that off makes
        // draw() run, which is where clipPath gets its circle.
        setWillNotDraw(false);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Saving before the clip and restoring after it keeps the circle from limiting whatever
        // the parent draws next.
        canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    @Override
    public void draw(Canvas canvas) {
        final int width = getWidth();
        final int height = getHeight();

        clipPath.reset();
        // Rebuilt on every frame from the current size; for example, width 200 and height 100 give
        // centre (100, 50) and radius 50.
        clipPath.addCircle(width / 2.0f, height / 2.0f, Math.min(width, height) / 2.0f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restore();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
