// Stand-in for the Tencent GDT (Youlianghui) ad SDK: a self-rendered ad
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;

public interface NativeUnifiedADData {
    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImgUrl();

    List<String> getImgList();

    int getPictureWidth();

    int getPictureHeight();

    /** 1 two images and text, 2 video, 3 three images, 4 one image. */
    int getAdPatternType();

    boolean isAppAd();

    int getECPM();

    Map<String, Object> getExtraInfo();

    boolean isValid();

    /** Binds the app's views: a click on the container or a click view reports onADClicked, showing it onADExposed. */
    void bindAdToView(Context context, ViewGroup container, List<View> clickViews, NativeADEventListener listener);

    void sendWinNotification(int price);

    void sendLossNotification(Map<String, Object> info);

    void destroy();
}
