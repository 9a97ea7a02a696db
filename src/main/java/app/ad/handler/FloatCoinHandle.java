/*
 * Shows one interstitial ad for site 63 with a loading dialog around the request, and reports to a
 * RewardCallback. attachActivity shows the dialog and requests ads from the manager. onAdsLoaded
 * and onError re-post the result through the shared handler to onLoadSuccess or onLoadFailed, and
 * both of those hide the dialog. onLoadSuccess shows the first ad, forwards its events and toggles
 * the InstrumentationHook read-activity flag on expose, click and close. A click also sends a
 * notice through loadAd with the current extra string.
 */
package app.ad.handler;

import android.app.Activity;
import android.content.Context;

import com.evveza.ad.api.AdApi;
import com.evveza.common.YYHandler;
import com.evveza.common.http.base.NewApiListener;
import com.evveza.common.util.LoadingDialogUtil;

import java.util.List;

import app.ad.core.AppContext;
import ad.common.InstrumentationHook;
import ad.insert.screen.InsertScreenManager;
import ad.report.AdReportHelper;
import app.ad.core.AdController;
import app.ad.insert.InsertAdCore;
import app.ad.insert.InsertAdListener;
import ad.model.core.AdResponseHelper;
import app.ad.manager.AdSiteRegistry;
import ad.view.AdConfig;
import ad.view.AdPageBase;

public class FloatCoinHandle extends AdPageBase<InsertAdCore, RewardCallback> {
    public static final String TAG = "YYAdFloatCoinHandle";
    /**
     * Set only through setExtra and sent with the click notice; if setExtra was never called, the
     * notice carries null.
     */
    private String extra;
    /**
     * When the config is built, zero or negative values become 2000; for example, 0 gives 2000 and
     * 1500 stays 1500.
     */
    private final int reqTime;

    /**
     * The loader registered for site 63 is an InsertScreenManager.
     */
    public FloatCoinHandle(int bookId, int chapterId, int reqTime) {
        super(63, bookId, chapterId);
        this.reqTime = reqTime;
        setManager(
                AdSiteRegistry.getInstance().registerLoader(
                        63,
                        InsertScreenManager.class)
        );
    }

    /**
     * Sends the clicked ad's cp parameter and extra to AdApi.notifyVideoFinished with a 0
     * argument. The outcome is posted through the shared handler and reaches the listener as
     * onLoaded or onError, and is dropped when no listener is attached.
     */
    private void loadAd(String cp, String extra) {
        AdApi.notifyVideoFinished(siteId, cp, extra, 0, new NewApiListener<Object>() {
            @Override
            public void onFailure(int code, String message) {
                YYHandler.getInstance().weakHandler.post(() -> notifyFailure(code, message));
            }

            private void notifyFailure(int code, String message) {
                if (listener != null) {
                    listener.onError(code, message);
                }
            }

            @Override
            public void onSuccess(Object item) {
                YYHandler.getInstance().weakHandler.post(() -> notifyLoaded());
            }

            private void notifyLoaded() {
                if (listener != null) {
                    listener.onLoaded();
                }
            }
        });
    }

    /**
     * Left empty, because this handle starts its work from attachActivity.
     */
    @Override
    public void onInit(Context context) {

    }

    @Override
    public void show(Context context, boolean needShowAd, boolean canChangeChapter) {

    }

    @Override
    public void onClose() {

    }

    /**
     * The dialog is hidden first, so a failure still clears it when no listener is attached.
     */
    private void onLoadFailed(int code, String message) {
        LoadingDialogUtil.hideLoading(activity, LoadingDialogUtil.REWARD_LOADING);
        if (listener == null) {
            return;
        }
        listener.onError(code, message);
    }

    /**
     * The dialog is hidden even when the activity is gone, and only the showing step is skipped.
     * Element 0 is used, so an empty list throws IndexOutOfBoundsException.
     */
    private void onLoadSuccess(List<InsertAdCore> responses) {
        LoadingDialogUtil.hideLoading(activity, LoadingDialogUtil.REWARD_LOADING);
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (listener != null) {
            listener.onAdLoaded();
        }
        InsertAdCore adCore = responses.get(0);
        // The flag is cleared before showing and is set again only once the ad is exposed.
        InstrumentationHook.setUnknownEvokeHoldInReadActivity(false);
        adCore.showAd(activity, new InsertAdListener() {
            @Override
            public void onAdError(int code, String message) {
                if (listener == null) {
                    return;
                }
                listener.onError(code, message);
            }

            @Override
            public void onAdLoad(AdController response) {
                // AdResponseHelper receives this inner listener, not the handle.
                AdResponseHelper.dispatchResponse(this, response);
            }

            @Override
            public void onAdExpose(AdController ad) {
                InstrumentationHook.setUnknownEvokeHoldInReadActivity(true);
                if (listener == null) {
                    return;
                }
                listener.onAdExposed();
            }

            @Override
            public void onAdReward() {
                AdResponseHelper.dispatchNothing(this);
            }

            @Override
            public void onAdClick(AdController ad) {
                InstrumentationHook.setUnknownEvokeHoldInReadActivity(false);
                // A click triggers the notice, and the notice reads extra as it stands at click
                // time.
                loadAd(ad.getAdData().getCpParam(), extra);
                if (listener == null) {
                    return;
                }
                listener.onAdReady(ad);
            }

            @Override
            public void onAdClose(AdController ad) {
                InstrumentationHook.setUnknownEvokeHoldInReadActivity(false);
                if (listener == null) {
                    return;
                }
                listener.onAdClose();
            }

            @Override
            public void onDownloadTipsDialogShow() {

            }

            @Override
            public void onDownloadTipsDialogDismiss() {

            }

            @Override
            public void onStartDownload() {

            }
        });
    }

    @Override
    public void onAdsLoaded(List<InsertAdCore> responses) {
        // The shared weakHandler runs the dialog and listener work instead of the loader's calling
        // thread.
        YYHandler.getInstance().weakHandler.post(() -> onLoadSuccess(responses));
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public void onError(int code, String message) {
        YYHandler.getInstance().weakHandler.post(() -> onLoadFailed(code, message));
    }

    @Override
    public void attachActivity(Activity activity) {
        super.attachActivity(activity);
        // The dialog is posted rather than shown inline, so it may appear after the request below
        // has started.
        YYHandler.getInstance().weakHandler.post(() -> LoadingDialogUtil.showLoading(
                activity,
                LoadingDialogUtil.REWARD_LOADING, AppContext.getContext()));
        // without a positive request time the limit falls back to 2000
        AdConfig config = new AdConfig.Builder()
                .setSiteId(63)
                .setOriginId(63)
                .setReqTimeLimit(reqTime <= 0 ? 2000 : reqTime)
                .build();
        AdReportHelper.reportSessionStart(config.configKey, config.siteId);
        // The manager shows its pending ads before the new request, and this handle is passed as
        // the request's callback.
        manager.showPendingAd();
        manager.requestAd(activity, config, false, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        InstrumentationHook.setUnknownEvokeHoldInReadActivity(false);
    }
}
