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

    void showAd3();

    void onAdClick9();

    boolean isReady2();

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

    void resume();

    /** The same as getAdData, under the names other callers use. */
    default AdData getAdInfo() {
        return getAdData();
    }

    default AdData getAdContent() {
        return getAdData();
    }
}
