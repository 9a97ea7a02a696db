package com.torvalia.ptgapi.component;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.torvalia.adsdk.lib.model.Ad;

/**
 * Base of the SDK's ad views: builds its content in init, shows an ad with setAd and tells its
 * listeners whether the ad rendered and when it was clicked. It also runs the "shake the phone"
 * hint animation.
 */
public abstract class BaseCustomView extends FrameLayout {

    public interface AdRenderListener {
        void onAdRenderSuccess(View view);

        void onAdRenderFail(View view, int code, Throwable error);
    }

    public interface OnAdClickListener {
        void onAdClick(View view);
    }

    public View mRoot;
    public AdRenderListener adRenderListener;
    public OnAdClickListener adClickListener;
    private ObjectAnimator shakeAnimator;

    public BaseCustomView(Context context) {
        super(context);
        init(context);
    }

    public BaseCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public abstract void initAttr(AttributeSet attrs, int defStyleAttr);

    public abstract void init(Context context);

    public abstract void setAd(Ad ad);

    public abstract void startAnimation();

    public void setAdRenderListener(AdRenderListener listener) {
        adRenderListener = listener;
    }

    public void setAdClickListener(OnAdClickListener listener) {
        adClickListener = listener;
    }

    public void destroy() {
        adRenderListener = null;
        adClickListener = null;
    }

    public void initShakeAnim() {
        shakeAnimator = new ObjectAnimator();
        shakeAnimator.setPropertyName("rotation");
        shakeAnimator.setFloatValues(0f, -20f, 20f, -20f, 0f);
        shakeAnimator.setDuration(800);
        shakeAnimator.setRepeatCount(ValueAnimator.INFINITE);
        shakeAnimator.setStartDelay(200);
    }

    public void startShakeAnim(ImageView view) {
        if (shakeAnimator == null || view == null) {
            return;
        }
        shakeAnimator.setTarget(view);
        shakeAnimator.start();
    }

    public void destroyShakeAnim(ImageView view) {
        if (shakeAnimator != null) {
            shakeAnimator.cancel();
        }
        if (view != null) {
            view.setRotation(0f);
        }
    }
}
