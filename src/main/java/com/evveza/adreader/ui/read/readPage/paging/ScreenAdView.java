/*
 * Sits over the reading page and splits touches between its ad children and the page by asking a
 * ConfigListener. When ads or touch are off, each event is forwarded to the listener with a type
 * code and then still dispatched as usual. Otherwise a gesture is tracked: ACTION_DOWN resets
 * state and asks onDownTouch, moves are checked against the system touch slop, and ACTION_UP may
 * call onDragEnd. Interception takes the gesture from the children after more than 30 pixels along
 * the scroll axis. The size is cached on layout so that forwarded events come with the view's
 * width and height.
 */
package com.evveza.adreader.ui.read.readPage.paging;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class ScreenAdView extends FrameLayout {
    /**
     * Set on ACTION_DOWN in dispatchTouchEvent; both slop checks measure from here.
     */
    public float startX, startY;
    /**
     * Result of onDownTouch for the current gesture, cleared on ACTION_UP and ACTION_CANCEL.
     */
    public boolean handled = false;
    public boolean movedBeyondSlop = false;
    /**
     * Same slop test as movedBeyondSlop, but updated only when the framework calls
     * onInterceptTouchEvent for a move.
     */
    public boolean interceptMovedBeyondSlop = false;
    /**
     * Zero until the first layout, so events forwarded before it carry a size of 0 x 0.
     */
    public int width, height;

    public ConfigListener configListener;
    public TouchEventListener touchEventListener;

    public interface ConfigListener {
        boolean isActive();

        boolean isTouchEnabled();

        boolean isScrollable();

        boolean isAdEnabled();

        boolean isVerticalScroll();

        boolean onDownTouch(MotionEvent ev);

        void onDragEnd();

        void forwardTouch(MotionEvent ev, int width, int height, int type);

    }

    public final int touchSlop;

    public ScreenAdView(Context context) {
        this(context, null);
    }

    public ScreenAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScreenAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public float interceptDownX;
    public float interceptDownY;

    /**
     * dispatchTouchEvent resets the start point and slop flags on ACTION_DOWN before super calls
     * this, so both methods measure the same gesture.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (configListener == null) {
            return false;
        }
        if (!configListener.isAdEnabled() || !configListener.isTouchEnabled()) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float currentX = ev.getX();
            float currentY = ev.getY();
            if (!interceptMovedBeyondSlop) {
                interceptMovedBeyondSlop = Math.abs(currentX - startX) > touchSlop
                        || Math.abs(currentY - startY) > touchSlop;
            }
        }

        float downX = ev.getX();
        float downY = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                interceptDownX = ev.getX();
                interceptDownY = ev.getY();
                // touchEventListener must be set whenever configListener is, because it is called
                // here without a null check.
                touchEventListener.onTouch(ev, false);
                break;
            case MotionEvent.ACTION_MOVE:
                float downDis = configListener.isVerticalScroll() ? Math.abs(downY - interceptDownY) : Math.abs(downX - interceptDownX);
                // This uses a fixed 30 pixels, not touchSlop. A move of exactly 30 is not taken;
                // 31 is.
                if (downDis > 30) {
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (configListener != null) {
            boolean adEnabled = configListener.isAdEnabled();
            boolean touchEnabled = configListener.isTouchEnabled();
            // Each case forwards with its own type code, and the event is still passed on normally
            // so the children get it too.
            if (!adEnabled || !touchEnabled) {
                if (!adEnabled) {
                    configListener.forwardTouch(ev, width, height, 15);
                } else {
                    configListener.forwardTouch(ev, width, height, 42);
                }
                return super.dispatchTouchEvent(ev);
            }

            int action = ev.getAction();
            float rawX = ev.getX();
            float rawY = ev.getY();
            if (action == MotionEvent.ACTION_DOWN) {
                movedBeyondSlop = false;
                interceptMovedBeyondSlop = false;
                startX = rawX;
                startY = rawY;
                handled = false;
                // True from onDownTouch makes this gesture a candidate for onDragEnd on release.
                handled = configListener.onDownTouch(ev);
            } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                // 移动距离超过touchSlop才算滑动
                if (!movedBeyondSlop) {
                    // Once set, the flag stays set: with a slop of 24, a move from x=100 to x=130
                    // (30 > 24) marks a drag even if the finger comes back.
                    movedBeyondSlop = Math.abs(rawX - startX) > touchSlop || Math.abs(rawY - startY) > touchSlop;
                }
            } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                // onDragEnd fires only if onDownTouch handled the down and the move passed the
                // slop here but not in the intercept check, that is, when interception saw no such
                // move.
                if (handled) {
                    if (movedBeyondSlop) {

                        if (!interceptMovedBeyondSlop) {
                            configListener.onDragEnd();
                        }
                    }
                }
                handled = false;
            } else if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
                handled = false;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
    }

    public void setConfigListener(ConfigListener mConfigListener) {
        this.configListener = mConfigListener;
    }

    public void setTouchEventListener(TouchEventListener listener) {
        this.touchEventListener = listener;
    }

    public interface TouchEventListener {
        boolean onTouch(MotionEvent pointerView, boolean isRecomView);
    }
}
