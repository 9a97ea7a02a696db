package app.ad.core;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.CallSuper;

import java.util.List;

import ad.model.core.AdObject;
import ad.model.core.AdResponseListener;
import ad.nativeutil.WindowViewCleaner;
import ad.report.AdReportHelper;
import ad.request.AdRequest;

/**
 * Base of the ads shown over the screen with a listener (insert and full-screen video ads). The
 * platform wrapper calls onAdExpose, onAdClick and onAdClose from its SDK callbacks; they are
 * reported and handed to the listener given to showAd. Events that arrive before showAd, or after
 * the ad is closed, reach no listener.
 */
public abstract class ScreenAdObj<T, L extends AdResponseListener> extends AdObject<T> implements AdController {

    public L listener;

    /**
     * 是否已关闭
     */
    public boolean closed = false;

    public WindowViewCleaner viewCleaner = new WindowViewCleaner();

    public ScreenAdObj(T nativeAd, AdRequest adSlot) {
        super(nativeAd, adSlot);
    }

    /**
     * Subclasses call super first, then show the platform ad.
     */
    @CallSuper
    public void showAd(Activity activity, L listener) {
        this.listener = listener;
        closed = false;
        attachContext(activity);
    }

    /**
     * Subclasses must call super so the platform ad reference is released.
     */
    @CallSuper
    @Override
    public void destroy() {
        nativeAd = null;
    }

    @Override
    public void onAdExpose() {
        AdReportHelper.reportAdExposureOrClick(this, false);
        if (listener != null) {
            listener.onAdExpose(this);
        }
    }

    @Override
    public void onAdClick() {
        getExtra().clicked = true;
        getExtra().clickTime = System.currentTimeMillis();
        AdReportHelper.reportAdExposureOrClick(this, true);
        if (listener != null) {
            listener.onAdClick(this);
        }
    }

    /**
     * Reported once; a second close is ignored.
     */
    @Override
    public void onAdClose() {
        if (closed) {
            return;
        }
        closed = true;
        // the ad on screen ended (the pops set it when they show it; it keeps the hot splash away)
        AppContext.clearAdState();
        AdReportHelper.reportAdClose(this);
        if (listener != null) {
            listener.onAdClose(this);
        }
    }

    @Override
    public void onAdError(int code, String message) {
        if (listener != null) {
            listener.onAdError(code, message);
        }
    }

    public WindowViewCleaner getViewCleaner() {
        return viewCleaner;
    }

    @Override
    public void releaseCache() {
        AdTouchHelper.onRelease(this);
    }

    @Override
    public void addTouchViews(List<View> views, int offset) {
        AdTouchHelper.bindTouchListeners(this, views, offset);
    }

    @Override
    public boolean isShowing() {
        return AdTouchHelper.isDefaultPass(this);
    }

    @Override
    public void trackExpose() {
        AdTouchHelper.onAdDestroy(this);
    }

    @Override
    public boolean isDestroyed() {
        return nativeAd == null;
    }

    @Override
    public boolean isTouchEnabled() {
        return AdTouchHelper.isTouchable(this);
    }

    @Override
    public boolean isInterrupted() {
        return AdTouchHelper.canRefresh(this);
    }

    @Override
    public void attachContext(Context context) {
        AdTouchHelper.initAdExtra(this, context);
    }

    @Override
    public boolean isTouchEnabledNow() {
        return AdTouchHelper.isReadyToShow(this);
    }

    @Override
    public void addView(View view) {
        AdTouchHelper.onAdClicked(this, view);
    }

    @Override
    public void notifyAdShow() {
        AdTouchHelper.onAdStart(this);
    }

    public void notifyAdPause() {
        AdTouchHelper.onAdPause(this);
    }

    @Override
    public boolean canAddTouchViews() {
        return AdTouchHelper.canAddTouchViews(this);
    }

    @Override
    public boolean isCached() {
        return false;
    }

    @Override
    public boolean isWaiting() {
        return AdTouchHelper.isSkipAd(this);
    }

    @Override
    public AdData getAdData() {
        return this;
    }
}
