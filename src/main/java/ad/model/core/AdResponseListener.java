package ad.model.core;

import app.ad.core.AdController;

/**
 * Load, expose, click and close get the ad controller; a reward carries no data, and an error
 * gives only a code and a message.
 */
public interface AdResponseListener {

    void onStartDownload();

    void onDownloadTipsDialogShow();

    void onDownloadTipsDialogDismiss();

    void onAdLoad(AdController ad);

    void onAdExpose(AdController ad);

    void onAdClick(AdController ad);

    void onAdClose(AdController ad);

    void onAdReward();

    void onAdError(int code, String message);

}
