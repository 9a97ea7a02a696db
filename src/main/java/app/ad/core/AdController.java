package app.ad.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.List;

import ad.report2.BidReportBean;

public interface AdController {
    boolean isDestroyed();
    AdData getAdData();

    void destroy();

    void pause();

    default void notifyAdPause() {
        AdTouchHelper.notifyAdPause(this);
    }

    default boolean canAddTouchViews() {
        return AdTouchHelper.canAddTouchViews(this);
    }

    boolean isLoaded();

    boolean isShowing();


    boolean isValid();

    boolean isInterrupted();

    boolean isWaiting();

    boolean isTouchEnabled();

    boolean isTouchEnabledNow();

    void attachContext(Context context);

    void setAdStatus(int adResponseFailure);

    void notifyAdShow();

    int getSlotType();

    int getPrice();

    void onAdClose();

    @SuppressLint("ClickableViewAccessibility")
    void addTouchViews(@NonNull List<View> views, int height);


    void reportError(int type, int code, String msg, BidReportBean bidReportBean);

    boolean isCached();

    void releaseCache();

    void addView(View view);

    void trackExpose();

    /** Click tracking of the platform; the wrappers whose SDK tracks clicks itself leave it empty. */
    default void trackClick() {
    }

    void resume();

    /** The same as getAdData, under the names other callers use. */
    default AdData getAdInfo() {
        return getAdData();
    }

    default AdData getAdContent() {
        return getAdData();
    }

    default AdData getAdConfig() {
        return getAdData();
    }

    // Ad events, called by the platform wrappers from their SDK callbacks. The ad classes
    // override the names they use; the second names hand on to the first.

    default void onAdExpose() {
    }

    default void onAdClick() {
    }

    default void onAdError(int code, String message) {
    }

    default void onDownloadTipsShow() {
    }

    default void onDownloadTipsDismiss() {
    }

    default void onStartDownload() {
    }

    default void notifyReward() {
    }

    default void notifyAdClick() {
        onAdClick();
    }

    default void showDownloadTips() {
        onDownloadTipsShow();
    }

    default void dismissDownloadTips() {
        onDownloadTipsDismiss();
    }

    default void startDownload() {
        onStartDownload();
    }

    /** Shows the ad once it is ready; the platform wrappers override it. */
    default void showAd() {
        notifyAdShow();
    }

    default boolean needsClose() {
        return AdTouchHelper.isCloseNeeded(this);
    }

    default void pauseAd() {
        onAdPause();
    }

    /** Where the ad shown as a popup stands in its interaction (bound, started). */
    default AdInteractState getInteractState() {
        return AdInteractState.of(this);
    }

    /** The ad's video or countdown is paused (the page left the front); the wrappers report it. */
    default void onAdPause() {
        AdTouchHelper.onAdPause(this);
    }
}
