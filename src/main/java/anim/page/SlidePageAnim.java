/*
 * Switches pages without a transition. startAnimation clears isRunning at once and reports its
 * former value, so no scroll runs, and both draw paths paint one whole slot.
 */
package anim.page;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.evveza.adreader.ui.read.readPage.animation.PageAnimation;

/**
 * 直接切换页面，不做滚动过渡
 */
public class SlidePageAnim extends HorizonPageAnim {
    public SlidePageAnim(int w, int h, View view, PageAnimation.PageAnimationListener listener) {
        super(w, h, view, listener);
    }

    @Override
    public void startAnimation(boolean isVolume) {
        // 将动画标志位重置
        boolean isRunning = this.isRunning;
        this.isRunning = false;
        listener.setGestureRunning(isRunning);
    }

    /**
     * While turning back, the previous slot is shown; otherwise the current one is.
     */
    @Override
    public void drawFlip(Canvas canvas) {
        PageSlot page0 = getPrevSlot();
        PageSlot page1 = getHeaderBitmap();
        if (isTurning) {
            page1 = getLastSlot();
        }

        if (isTurning) {
            canvas.drawBitmap(page0.getBitmap(), 0, 0, null);
        } else {
            canvas.drawBitmap(page1.getBitmap(), 0, 0, null);
        }
    }

    /**
     * Makes the same choice as drawFlip, so a static frame matches the last flip frame.
     */
    @Override
    public void drawStatic(Canvas canvas) {
        Bitmap bitmap;
        if (isTurning) {
            bitmap = getPrevSlot().getBitmap();
        } else {
            bitmap = getHeaderBitmap().getBitmap();
        }
        canvas.drawBitmap(bitmap, 0, 0, null);
    }

    @Override
    public int getBitmapCount() {
        return 0;
    }
}
