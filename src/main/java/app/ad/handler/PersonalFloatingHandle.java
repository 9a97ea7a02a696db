/*
 * Loads a personal floating ad for a site chosen by the caller, then either opens it at once or
 * renders it into the listener's container. attachActivity builds the config from the builder made
 * in the constructor and requests ads with this handle as the callback. onAdsLoaded takes the
 * first result. With immediateOpen set, the ad is attached to the activity and a reward is queued
 * for the next onResume; otherwise renderAd fills the container and forwards the ad's events. The
 * listener is never null-checked here, so it must be attached before any callback fires.
 */
package app.ad.handler;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import java.util.List;

import app.ad.floating2.PersonFloatingManager;
import ad.report.AdReportHelper;
import app.ad.core.AdController;
import app.ad.listener.ActivityAdListener;
import ad.model.core.AdResponseHelper;
import ad.model.core.AdResponseListener;
import app.ad.manager.AdSiteRegistry;
import ad.view.callback2.NativeAdViewApi;
import ad.view.AdConfig;
import ad.view.AdPageBase;
import ad.view.reward.RewardAdListener;

public class PersonalFloatingHandle extends AdPageBase<ActivityAdListener, RewardAdListener> {
    public final String tag = "PersonalFloatingHandle";
    /**
     * Set by an immediate open and cleared once onResume pays it out, so each open yields at most
     * one onReward.
     */
    public boolean rewarded;
    /**
     * Set through setImmOpenAd, and it must be set before ads arrive to change what onAdsLoaded
     * does.
     */
    public boolean immediateOpen;
    /**
     * Passed to the rendered view as its order value.
     */
    public int delay;

    public PersonalFloatingHandle(int siteId, int bookId, int chapterId) {
        super(siteId, bookId, chapterId);
        rewarded = false;
        immediateOpen = false;
        setManager(AdSiteRegistry.getInstance().registerLoader(siteId, PersonFloatingManager.class));
        configBuilder = new AdConfig.Builder()
                .setSiteId(this.siteId)
                .setBookId(this.bookId)
                .setChapterId(this.chapterId)
                .setOriginId(this.siteId)
                .setExtra("");
    }

    @Override
    public void onInit(Context context) {

    }

    @Override
    public void show(Context context, boolean needShowAd, boolean canChangeChapter) {

    }

    /**
     * Removes the container's existing views before attaching the new ad, so earlier views do not
     * remain beside it.
     */
    private void renderAd(NativeAdViewApi api) {
        listener.onAdLoaded();
        ViewGroup container = listener.getContainer();
        container.removeAllViews();
        api.setParentContainer(container);
        api.setOrder(delay);
        api.setCallback(new AdResponseListener() {
            @Override
            public void onAdError(int code, String message) {
                listener.onError(code, message);
            }

            @Override
            public void onAdLoad(AdController response) {
                AdResponseHelper.dispatchResponse(this, response);
            }

            @Override
            public void onAdClose(AdController api) {
                listener.onAdClose();
            }

            @Override
            public void onAdReward() {
                AdResponseHelper.dispatchNothing(this);
            }

            @Override
            public void onAdExpose(AdController ad) {
                listener.onAdExposed();
            }

            @Override
            public void onAdClick(AdController ad) {
                listener.onAdReady(ad);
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
    public void onAdsLoaded(List<ActivityAdListener> adList) {
        // This local name shadows the listener field. Element 0 is used, so an empty list throws.
        ActivityAdListener listener = adList.get(0);
        if (immediateOpen) {
            // the reward is delivered on the next resume
            rewarded = true;
            listener.onActivityAttached(this.activity);
        } else {
            listener.bindListener(this.activity, this::renderAd);
        }

    }

    /**
     * Forwarded directly to the listener, with no handler post and no dialog.
     */
    @Override
    public void onError(int code, String message) {
        listener.onError(code, message);
    }

    @Override
    public void onClose() {
        // Closing reports onRewardPrepared rather than a close event.
        listener.onRewardPrepared();
    }

    @Override
    public void attachActivity(Activity activity) {
        super.attachActivity(activity);
        AdConfig config = configBuilder.build();
        AdReportHelper.reportSessionStart(config.configKey, config.siteId);
        manager.showPendingAd();
        manager.requestAd(activity, config, false, this);
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (rewarded) {
            listener.onReward();
            rewarded = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * For example, calling setImmOpenAd(true) before attachActivity makes the loaded ad open at
     * once and pays the reward on the next resume.
     */
    public void setImmOpenAd(boolean immOpenAd) {
        immediateOpen = immOpenAd;
    }
}
