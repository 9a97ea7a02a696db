// Stand-in for the Qumeng (AiClk) ad SDK: a loaded ad (any kind)
package com.qumeng.advlib.core;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface IMultiAdObject {
    int getECPM();

    String getRequestId();

    /** 1 web page, 2 download, 3 deep link. */
    int getInteractionType();

    /** 1 one image, 2 three images, 4 video. */
    int getMaterialType();

    boolean isValid();

    String getTitle();

    String getDesc();

    String getAppLogoUrl();

    String getAppName();

    String getAppPackageName();

    AppInformation getAppInformation();

    List<String> getImageUrls();

    Pair<Integer, Integer> getMediaSize();

    View getVideoView(Context context);

    /** A click on the container or the click views reports onAdClick, showing it onADExposed. */
    void bindEvent(ViewGroup container, List<View> clickViews, ADEventListener listener);

    void showInteractionAd(Activity activity, AdRequestParam.ADInteractionListener listener);

    void showRewardVideo(Activity activity, AdRequestParam.ADRewardVideoListener listener);

    void showSplashView(ViewGroup container, SplashEventListener listener);

    void winNotice(int price);

    void lossNotice(int price, String reason, String winner);

    void destroy();

    interface ADEventListener {
        void onADExposed();

        void onAdClick();

        void onAdFailed(String msg);
    }

    interface SplashEventListener {
        void onObShow();

        void onObClicked();

        void onObSkip();

        void onObTimeOver();
    }
}
