// Stand-in for the HeyTap (OPPO) mobile ad SDK: a loaded native ad
package com.heytap.msp.mobad.api.params;

import android.content.Context;
import android.view.View;

import com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener;
import com.heytap.msp.mobad.api.listener.INativeAdvanceMediaListener;

import java.util.List;

public interface INativeAdvanceData {
    /** 3, 6, 7, 8 images; 13 video. */
    int getCreativeType();

    int getECPM();

    void setBidECPM(int ecpm);

    String getTitle();

    String getDesc();

    String getClickBnText();

    List<INativeAdFile> getIconFiles();

    List<INativeAdFile> getImgFiles();

    INativeAdvanceComplianceInfo getComplianceInfo();

    void bindToComplianceView(Context context, List<View> permissionViews, INativeComplianceListener permissionListener,
                              List<View> privacyViews, INativeComplianceListener privacyListener,
                              List<View> introViews, INativeComplianceListener introListener);

    void setInteractListener(INativeAdvanceInteractListener listener);

    /** Binds the app's container: a click on it or the click views reports onClick, showing it onShow. */
    void bindToView(Context context, NativeAdvanceContainer container, List<View> clickViews);

    void bindMediaView(Context context, MediaView mediaView, INativeAdvanceMediaListener listener);

    void notifyRankWin(int price);

    void notifyRankLoss(int reason, String winner, int winPrice);

    void release();
}
