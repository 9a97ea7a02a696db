// Stand-in for the Sigmob (WindAd) ad SDK: a loaded native ad
package com.sigmob.windad.natives;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.sigmob.sdk.base.models.SigImage;
import com.sigmob.windad.WindAdError;

import java.util.List;

public interface WindNativeAdData {
    /** 1 big image, 4 video. */
    int getAdPatternType();

    /** 1 web page, 2 app download. */
    int getInteractionType();

    String getEcpm();

    String getTitle();

    String getDesc();

    String getIconUrl();

    String getCTAText();

    Bitmap getAdLogo();

    AdAppInfo getAdAppInfo();

    List<SigImage> getImageList();

    String getVideoCoverImageUrl();

    int getVideoWidth();

    int getVideoHeight();

    void bindMediaView(ViewGroup container, NativeADMediaListener listener);

    /** A click on the container or the click views reports onAdClicked, showing it onAdExposed. */
    void bindViewForInteraction(View container, List<View> clickViews, List<View> creativeViews, View dislikeView, NativeADEventListener listener);

    void pauseVideo();

    void resumeVideo();

    void destroy();

    interface NativeADMediaListener {
        void onVideoLoad();

        void onVideoError(WindAdError error);

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoCompleted();
    }
}
