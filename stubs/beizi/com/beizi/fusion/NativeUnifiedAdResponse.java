// Stand-in for the BeiZi (fusion) ad SDK: a loaded native ad
package com.beizi.fusion;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface NativeUnifiedAdResponse {
    /** 1 image, 2 video. */
    int getMaterialType();

    boolean isVideo();

    String getTitle();

    String getDescription();

    String getIconUrl();

    String getImageUrl();

    List<String> getImgList();

    String getActionText();

    int getECPM();

    /** The SDK's container the ad is shown in. */
    ViewGroup getViewContainer();

    View getVideoView();

    /** Clicks on these views are reported through the ad's listener, and its container's showing. */
    void registerViewForInteraction(List<View> clickViews);
}
