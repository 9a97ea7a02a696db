package com.evveza.adreader.ui.read.readPage;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A page in front of a book's first chapter (the cover, the book's detail): it shows fading in,
 * hides for a while (a dialog over it) and is dismissed when the reader leaves it.
 */
public abstract class FrontPageView extends FrameLayout {

    private ValueAnimator animator;
    private boolean showing;

    protected FrontPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Shows the page, fading in. */
    public void show() {
        showing = true;
        setVisibility(VISIBLE);
        stopAnimation();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(300L);
        animator.addUpdateListener(a -> setAlpha((Float) a.getAnimatedValue()));
        animator.start();
    }

    /** Hides the page for a while (a dialog over it); it still counts as showing. */
    public void hide() {
        stopAnimation();
        setVisibility(GONE);
    }

    /** The reader has left the page. */
    public void dismiss() {
        showing = false;
        hide();
    }

    public boolean isShowing() {
        return showing;
    }

    public boolean isAnimating() {
        return animator != null && animator.isRunning();
    }

    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        setAlpha(1f);
    }
}
