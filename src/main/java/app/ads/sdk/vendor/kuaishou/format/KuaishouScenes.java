package app.ads.sdk.vendor.kuaishou.format;

import android.text.TextUtils;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.model.AdExposureFailedReason;

import ad.report2.BidReportBean;
import ad.request.AdRequest;
import ad.vendor.kuaishou.KuaishouAdUtils;
import app.ad.core.AdListener2;

/**
 * What the Kuaishou format loaders share: the scene built from the slot's place id, the load
 * manager of the initialised SDK, failures reported as onError then onFailed, and a lost bid
 * reported back to the SDK.
 */
public final class KuaishouScenes {

    private KuaishouScenes() {
    }

    /**
     * The scene of the slot's place id asking for adNum ads, or null when the place id is not a
     * number (the failure is then reported to the listener).
     */
    public static KsScene scene(AdRequest adSlot, int adNum, AdListener2 listener) {
        String placeId = adSlot.adContentItem.adContent.placeId;
        long posId;
        try {
            posId = Long.parseLong(placeId);
        } catch (NumberFormatException e) {
            fail(listener, 0, "bad place id: " + placeId, adSlot);
            return null;
        }
        return new KsScene.Builder(posId).adNum(adNum).build();
    }

    /** The SDK's load manager, or null when the SDK is not initialised (reported to the listener). */
    public static KsLoadManager loadManager(AdRequest adSlot, AdListener2 listener) {
        KsLoadManager manager = KsAdSDK.getLoadManager();
        if (manager == null) {
            fail(listener, 0, "null manager", adSlot);
        }
        return manager;
    }

    public static void fail(AdListener2 listener, int code, String msg, AdRequest adSlot) {
        listener.onError(code, msg, adSlot);
        listener.onFailed(code, msg, adSlot);
    }

    /** The reason handed to the SDK when another ad won the bid at winEcpm. */
    public static AdExposureFailedReason lossReason(int winEcpm, String winPlatCode, BidReportBean reportBean) {
        AdExposureFailedReason reason = new AdExposureFailedReason();
        reason.winEcpm = winEcpm;
        reason.adnType = 2;
        if (!TextUtils.isEmpty(winPlatCode)) {
            reason.adnName = KuaishouAdUtils.mapChannelName(winPlatCode);
        }
        if (reportBean != null) {
            if (!TextUtils.isEmpty(reportBean.userName)) {
                reason.setAdUserName(reportBean.userName);
            }
            if (!TextUtils.isEmpty(reportBean.title)) {
                reason.setAdTitle(reportBean.title);
            }
        }
        return reason;
    }
}
