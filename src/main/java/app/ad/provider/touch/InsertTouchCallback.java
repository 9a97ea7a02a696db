/*
 * Watches a window's touches for horizontal swipes over an InsertBottomView and reports their
 * direction to a SwipeListener, while still passing every event on to the wrapped callback. A down
 * event records the start point and the view's current window bounds. A move event marks slid once
 * horizontal travel exceeds the touch slop. An up event reports the swipe if both ends lie inside
 * those bounds.
 */
package app.ad.provider.touch;

import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.Window;

import app.ad.popup.window.WindowCallbackWrapper;
import com.evveza.ad.partner.yyvir.insert.InsertBottomView;

public class InsertTouchCallback extends WindowCallbackWrapper {
    public InsertBottomView bottomView;
    public float downX, downY;
    public int touchSlop;
    public boolean slid;
    public RectF area;

    public interface SwipeListener {
        void onSwipe(int direction);
    }

    public SwipeListener listener;

    public InsertTouchCallback(Window window, Window.Callback callback) {
        super(window, callback);
        touchSlop = ViewConfiguration.get(window.getContext()).getScaledTouchSlop();
    }

    // Reports a horizontal swipe that starts and ends on the bottom view: 1 = rightwards, 2 = leftwards.
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int[] location = new int[2];
            bottomView.getLocationInWindow(location);
            int vW = bottomView.getWidth();
            int vH = bottomView.getHeight();
            // The bounds are recomputed on each down, so a moved or resized view is picked up;
            // bottomView must be set before the first touch.
            area = new RectF(location[0], location[1], location[0] + vW, location[1] + vH);

            downX = x;
            downY = y;
            slid = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (!slid) {
                // Only horizontal travel counts, and once set, slid stays true until the next
                // down. For example, with a slop of 8, a down at x=100 followed by a move to x=109
                // sets it.
                slid = Math.abs(downX - x) > touchSlop;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (listener != null && slid) {
                if (area.contains(downX, downY) && area.contains(x, y)) {
                    // After a slide, an up back at the exact start x still counts as direction 1.
                    if (x >= downX) {
                        listener.onSwipe(1);
                    } else if (x < downX) {
                        listener.onSwipe(2);
                    }
                }
            }
        }

        // The event is forwarded whether or not a swipe was reported, so touches are never
        // consumed here.
        return callback.dispatchTouchEvent(event);
    }

    public void setBottomView(InsertBottomView bottomView) {
        this.bottomView = bottomView;
    }

    public void setListener(SwipeListener listener) {
        this.listener = listener;
    }
}
