package com.evveza.ad.reader.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The "shake" hint of an ad that reads no sensor: a phone icon that rocks while the view is shown,
 * over the text "摇一摇". The ad's click handling does the rest.
 */
public class ShakeViewWithoutSensor extends LinearLayout {

    private final ImageView iconView;
    private ObjectAnimator animator;

    public ShakeViewWithoutSensor(Context context) {
        this(context, null);
    }

    public ShakeViewWithoutSensor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShakeViewWithoutSensor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        iconView = new ImageView(context);
        iconView.setImageResource(android.R.drawable.stat_sys_vp_phone_call);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        TextView textView = new TextView(context);
        textView.setText("摇一摇");
        textView.setTextColor(Color.WHITE);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimation();
    }

    private void updateAnimation() {
        if (isAttachedToWindow() && isShown()) {
            if (animator == null) {
                animator = ObjectAnimator.ofFloat(iconView, View.ROTATION, 0f, -25f, 25f, -25f, 0f);
                animator.setDuration(900);
                animator.setStartDelay(300);
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.start();
            }
        } else {
            stopAnimation();
        }
    }

    private void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
            iconView.setRotation(0f);
        }
    }
}
