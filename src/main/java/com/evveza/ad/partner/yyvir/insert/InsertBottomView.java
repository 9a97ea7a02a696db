/*
 * Draws a translucent black overlay with a centered slide-guide image and turns horizontal swipes
 * on it into SlideListener calls. onTouchEvent records where the finger went down. Once horizontal
 * travel exceeds the system touch slop, the gesture counts as moved. On release it reports
 * direction 1 when the finger ends at or right of the start, and 2 when it ends left of it.
 */
package com.evveza.ad.partner.yyvir.insert;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evveza.ad.R;

public class InsertBottomView extends FrameLayout {


    /**
     * May be null; swipes are then detected but not reported.
     */
    public SlideListener listener;

    public InsertBottomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        initView();
        // The empty click listener makes the view clickable. The framework's onTouchEvent then
        // returns true for ACTION_DOWN, so this view keeps receiving the MOVE and UP events of the
        // same gesture.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }


    private void initView() {
        // Alpha 0x4D is 77 of 255, about 30% opaque black.
        setBackgroundColor(0x4D000000);
        ImageView ivGuide = new ImageView(getContext());
        ivGuide.setImageResource(R.mipmap.screen_pop_slide_tip);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(ivGuide, layoutParams);
    }

    public float downX;
    public float downY;

    public int touchSlop;

    public boolean hasMoved;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = x;
            downY = y;
            hasMoved = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (!hasMoved) {
                // Only horizontal distance counts, and once true it stays true until the next
                // ACTION_DOWN. For example, with slop 24 and a down at x=100, a move to x=130 sets
                // it and a move to x=120 does not.
                hasMoved = Math.abs(downX - x) > touchSlop;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (listener != null && hasMoved) {
                // Direction compares the release x with the down x, not with the move that crossed
                // the slop. A swipe from 100 that passes the slop to the right but is released at
                // x=90 reports 2.
                if (x >= downX) {
                    listener.onSlide(1);
                } else if (x < downX) {
                    listener.onSlide(2);
                }
            }
        }
        // Base handling still runs, so the touch is consumed and the empty click listener receives
        // the click.
        return super.onTouchEvent(event);
    }

    public interface SlideListener {

        void onSlide(int direction);

    }

    public void setListener(SlideListener listener) {
        this.listener = listener;
    }

}
