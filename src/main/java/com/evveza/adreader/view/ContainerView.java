package com.evveza.adreader.view;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * The root of the reading screen: the page with its overlays and, above them, the catalog drawer.
 * The listener tells where the banner and the screen ad are shown; a touch that starts on one of
 * them is left to the ad, also while the drawer is open.
 */
public class ContainerView extends FrameLayout {

    /** Where the ads of the page are (empty rects when none is shown). */
    public interface Listener {
        RectF bannerRect();

        RectF screenRect();
    }

    private Listener listener;
    private boolean touchOnAd;

    public ContainerView(Context context) {
        super(context);
    }

    public ContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Whether the point (in this view's coordinates) lies on the banner or the screen ad. */
    public boolean isOnAd(float x, float y) {
        if (listener == null) {
            return false;
        }
        RectF banner = listener.bannerRect();
        RectF screen = listener.screenRect();
        return (banner != null && banner.contains(x, y)) || (screen != null && screen.contains(x, y));
    }

    /** Whether the touch going on started on an ad. */
    public boolean isTouchOnAd() {
        return touchOnAd;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchOnAd = isOnAd(ev.getX(), ev.getY());
        }
        if (touchOnAd) {
            // The drawer does not take a gesture that began on an ad: the ad gets the touch.
            for (int i = getChildCount() - 1; i >= 0; i--) {
                if (getChildAt(i) instanceof CatalogGestureLayout && getChildAt(i).getVisibility() == VISIBLE) {
                    return getChildAt(0).dispatchTouchEvent(ev);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
