// Stand-in for the Kuaishou (kwad) ad SDK: a loaded native ad
package com.kwad.sdk.api;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.model.AdExposureFailedReason;

import java.util.List;

public interface KsNativeAd {
    /** 1 video, 2 one image, 3 group of images, 8 live. */
    int getMaterialType();

    /** 1 app download, 2 web page. */
    int getInteractionType();

    int getECPM();

    void setBidEcpm(int ecpm);

    String getAdDescription();

    String getAppIconUrl();

    String getAppName();

    String getCorporationName();

    String getAppVersion();

    String getAppPackageName();

    long getAppPackageSize();

    String getPermissionInfoUrl();

    String getAppPrivacyUrl();

    String getIntroductionInfoUrl();

    List<KsImage> getImageList();

    KsImage getVideoCoverImage();

    int getVideoWidth();

    int getVideoHeight();

    View getVideoView(Context context, KsAdVideoPlayConfig config);

    /** A click on the container or the click views reports onAdClicked, showing it onAdShow. */
    void registerViewForInteraction(ViewGroup container, List<View> clickViews, AdInteractionListener listener);

    void reportAdExposureFailed(int reason, AdExposureFailedReason failedReason);

    interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);

        boolean handleDownloadDialog(DialogInterface.OnClickListener listener);

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }
}
