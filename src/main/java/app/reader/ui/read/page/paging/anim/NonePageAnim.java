package app.reader.ui.read.page.paging.anim;

import android.graphics.Canvas;
import android.view.View;

import com.evveza.adreader.ui.read.readPage.animation.PageAnimation;

import anim.page.HorizonPageAnim;

/**
 * No page animation: the page changes at once when the finger lifts.
 */
public class NonePageAnim extends HorizonPageAnim {

    public NonePageAnim(int w, int h, View view, PageAnimation.PageAnimationListener listener) {
        super(w, h, view, listener);
    }

    @Override
    public void startAnimation(boolean isVolume) {
        // Nothing to scroll: the flip ends as it starts.
        boolean wasRunning = isRunning;
        isRunning = false;
        listener.setGestureRunning(wasRunning);
    }

    @Override
    public void drawFlip(Canvas canvas) {
        drawStatic(canvas);
    }

    @Override
    public void drawStatic(Canvas canvas) {
        canvas.drawBitmap(getHeaderBitmap().getBitmap(), 0, 0, null);
    }

    @Override
    public int getBitmapCount() {
        return 0;
    }
}
