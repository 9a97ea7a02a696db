/*
 * A rounded frame that the user can drag around inside its parent and that snaps horizontally to
 * the left or right margin when released. Touch handling sits in onInterceptTouchEvent, so a child
 * with its own click listener still gets taps while a drag is taken over. The limits maxX/maxY are
 * filled in by a runnable posted on attach, once parent and view have been laid out, and every
 * move is clamped between margin and those limits.
 */
package app.ad.floating;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 可自由拖拽的圆角FrameLayout，松手后吸附到左右边缘对齐
 * 使用{@link #onInterceptTouchEvent(MotionEvent)}以支持在View set listener的情况下动画和正常处理onClick
 */
public class DraggableFrameLayout extends FrameLayout {
    /**
     * Offset from the finger's raw screen position to the view's x/y, taken on ACTION_DOWN so the
     * view keeps the same grab point instead of jumping its corner to the finger.
     */
    private float touchOffsetX, touchOffsetY;
    private final int touchSlop;
    /**
     * Summed absolute movement per axis since ACTION_DOWN; on ACTION_UP either total above
     * touchSlop marks the gesture as a drag.
     */
    private float totalMoveX, totalMoveY;
    private int maxY, maxX, margin;
    
    public DraggableFrameLayout(Context context, int margin) {
        super(context);
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(10);
        setBackgroundDrawable(shape);
        if (Build.VERSION.SDK_INT >= 21) {
            setClipToOutline(true);
        }
        this.margin = margin;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }
    
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 所在位置
        post(new Runnable() {
            @Override
            public void run() {
                View parent = (View) getParent();
                if (parent == null) {
                    return;
                }
                int parentWidth = parent.getWidth();
                int parentHeight = parent.getHeight();
                maxY = parentHeight - getHeight() - margin;
                maxX = parentWidth - getWidth() - margin;
            }
        });
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchOffsetX = getX() - ev.getRawX();
                touchOffsetY = getY() - ev.getRawY();
                totalMoveX = totalMoveY = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = ev.getRawX() + touchOffsetX;
                float moveY = ev.getRawY() + touchOffsetY;
                totalMoveX += Math.abs(moveX - getX());
                totalMoveY += Math.abs(moveY - getY());
                if (moveX < margin) {
                    moveX = margin;
                } else if (moveX > maxX) {
                    moveX = maxX;
                }
                if (moveY < margin) {
                    moveY = margin;
                } else if (moveY > maxY) {
                    moveY = maxY;
                }
                animate().x(moveX).y(moveY).setDuration(0).start();
                break;
            case MotionEvent.ACTION_UP:
                // Snaps by comparing the unclamped left edge with half of maxX: with maxX 738, a
                // release at x 400 gives 800 > 738, so right; at x 300, left. Only x is animated,
                // and y stays where the drag left it.
                if ((ev.getRawX() + touchOffsetX) * 2 > maxX) {
                    // 右对齐
                    moveX = maxX;
                } else {
                    // 左对齐
                    moveX = margin;
                }
                animate().x(moveX).setDuration(0).start();
                // Returning true steals the gesture from the children, so a drag doesn't fire
                // their click; a tap below the slop passes through to them.
                if (totalMoveX > touchSlop || totalMoveY > touchSlop) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
