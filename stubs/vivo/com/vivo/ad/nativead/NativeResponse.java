// Stand-in for the vivo ad SDK: a loaded native ad
package com.vivo.ad.nativead;

import android.view.View;

import com.vivo.ad.model.AppElement;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

public interface NativeResponse {
    /** -1 invalid, 1..3 images, 4/5 video. */
    int getMaterialMode();

    /** 1 web page, 2 app download. */
    int getAdType();

    /** 0 not installed, 1 installed. */
    int getAPPStatus();

    int getPrice();

    String getTitle();

    String getDesc();

    String getIconUrl();

    /** The ad's images (the vivo SDK returns them as a list). */
    java.util.List<String> getImgUrl();

    AppElement getAppMiitInfo();

    void registerView(VivoNativeAdContainer container, View logoView);

    void registerView(VivoNativeAdContainer container, View logoView, NativeVideoView videoView);

    void sendWinNotification(int price);

    void sendLossNotification(int reason, int winPrice, int winBidder, String extra);
}
