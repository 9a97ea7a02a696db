package app.ad.listener;

import android.app.Activity;
import android.view.View;

import androidx.annotation.CallSuper;

import java.lang.ref.WeakReference;

import ad.request.AdRequest;
import app.ad.core.AdTouchHelper;
import app.ad.core.base.NativeAdView2;

/**
 * Base for native ads that may be opened straight on an activity. T is the platform ad object and
 * V the view that createAdView builds.
 */
public abstract class ActivityAdView<T, V extends View> extends NativeAdView2<T, V> implements ActivityAdListener {

    public WeakReference<Activity> attachedActivity;

    public ActivityAdView(T nativeAd, AdRequest adSlot) {
        super(nativeAd, adSlot);
    }

    /**
     * Subclasses call super first, then show the platform ad on the activity.
     */
    @CallSuper
    @Override
    public void onActivityAttached(Activity activity) {
        attachedActivity = new WeakReference<>(activity);
        attachContext(activity);
    }

    public void notifyAdPause() {
        AdTouchHelper.onAdPause(this);
    }
}
