/*
 * Base view for overlay render units that appear after a delay, may animate in, and hide
 * themselves on a timer. postShow schedules showRunnable on the UI thread via ThreadManager. When
 * it runs, the unit becomes visible, starts the animation from getNoahAnimation, and onShow
 * schedules hideRunnable after getDuration. hideRunnable hides the unit, removes it from its
 * parent and calls onHide. Both runnables are shared fields, so rescheduling cancels the pending
 * one first, and detaching from the window cancels both.
 */
package com.elravo.sdk.render;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.common.ThreadManager;
import com.elravo.logger.util.RunLog;
import com.elravo.sdk.business.engine.AppContextHolder;
import com.elravo.sdk.render.data.NoahRenderBean;
import com.elravo.sdk.util.DeviceUtils;

public abstract class BaseRenderUnit extends FrameLayout implements View.OnClickListener, ContentProvider {

    /**
     * Kept as a field so ThreadManager.removeRunnable can find and cancel this same instance
     * later.
     */
    public final Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            makeVisible();
            onShow();
        }
    };
    public final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hideAndRemove();
        }
    };

    public BaseRenderUnit(@NonNull Context context) {
        super(context);
    }

    /**
     * Builds a slide, scale or fade animator from the DTO's propertyName. Any other name, or a
     * null DTO, gives null and so no animation. Slides start one full screen away and end at 0:
     * with a device height of 2000, translationY runs from 2000 to 0 (from below), or from -2000
     * to 0 when type is "1".
     */
    @Nullable
    private ObjectAnimator createAnimator(NoahRenderBean.AnimationDTO animation) {
        if (animation == null) {
            return null;
        }
        ObjectAnimator objectAnimator = null;
        String property = animation.propertyName;
        RunLog.i("BaseRenderUnit", "getObjectAnimator: " + property);
        if (TextUtils.equals("translationY", property)) {
            float start = DeviceUtils.getDeviceHeight(AppContextHolder.getApplicationContext());
            // The end value is 0, so the unit ends at its layout position.
            float end = 0;
            if (TextUtils.equals(animation.type, "1")) {
                // 从上往下
                start = -DeviceUtils.getDeviceHeight(AppContextHolder.getApplicationContext());
                end = 0;
            }

            objectAnimator = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, start, end);
        } else if (TextUtils.equals("translationX", property)) {
            float start = DeviceUtils.getDeviceWidth(AppContextHolder.getApplicationContext());
            float end = 0;
            if (TextUtils.equals(animation.type, "1")) {
                // 从左往右
                start = -DeviceUtils.getDeviceWidth(AppContextHolder.getApplicationContext());
                end = 0;
            }

            objectAnimator = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, start, end);
        } else if (TextUtils.equals("scaleY", property)) {
            objectAnimator = ObjectAnimator.ofFloat(this, View.SCALE_Y, 0, 1);
        } else if (TextUtils.equals("alpha", property)) {
            objectAnimator = ObjectAnimator.ofFloat(this, View.ALPHA, 0, 1);
        }

        return objectAnimator;
    }

    public abstract int getType();

    @Override
    @Nullable
    public abstract View getContentView();

    /**
     * Any pending show is cancelled first, so repeated calls keep only the latest schedule. A
     * delay of 0 or less is posted as 1 ms, so the show is still posted and not run inline.
     */
    public void postShow(long delay) {
        ThreadManager.removeRunnable(showRunnable);
        ThreadManager.postDelayed(ThreadManager.THREAD_UI, showRunnable, delay > 0 ? delay : 1);
    }

    public void startAnimation(@Nullable NoahRenderBean.AnimationDTO animation) {
        if (animation == null) {
            return;
        }
        RunLog.i("BaseRenderUnit", "startAnimation " + animation);
        ObjectAnimator objectAnimator = createAnimator(animation);
        if (objectAnimator == null) {
            return;
        }
        // The DTO's duration is applied to the whole set, and the interpolator is linear. The end
        // listener only logs.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(objectAnimator);
        animatorSet.setDuration(animation.duration);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                RunLog.i("BaseRenderUnit", "onAnimationEnd");
            }
        });
    }

    /**
     * Returns null here, so makeVisible shows the unit without animation unless a subclass
     * supplies a DTO.
     */
    @Nullable
    public NoahRenderBean.AnimationDTO getNoahAnimation() {
        return null;
    }

    public void makeVisible() {
        setVisibility(VISIBLE);
        startAnimation(getNoahAnimation());
    }

    public void hideAndRemove() {
        setVisibility(View.GONE);
        // The unit is removed only when its parent is a ViewGroup; onHide runs in either case.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        onHide();
    }


    /**
     * Zero means no automatic hide, because onShow schedules hiding only for a positive value.
     */
    public long getDuration() {
        return 0L;
    }

    /**
     * Does nothing when canHide is false. Otherwise it replaces any pending hide with one that
     * runs after delay ms.
     */
    public void hide(long delay) {
        if (canHide()) {
            ThreadManager.removeRunnable(hideRunnable);
            ThreadManager.postDelayed(ThreadManager.THREAD_UI, hideRunnable, delay);
        }
    }

    /**
     * Cancels both scheduled runnables so a detached unit is not shown or hidden afterwards.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ThreadManager.removeRunnable(showRunnable);
        ThreadManager.removeRunnable(hideRunnable);
    }

    public void onShow() {
        long duration = getDuration();
        if (duration > 0) {
            hide(duration);
        }
    }

    public boolean canHide() {
        return true;
    }


    public void onHide() {

    }
}
