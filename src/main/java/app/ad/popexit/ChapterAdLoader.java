/*
 * Loads interstitial ads for one site, book and chapter and shows the first ad returned. The
 * constructor registers a CheckInsertManager loader for the site and prepares a config builder.
 * attachActivity builds the config, reports a session start, shows any pending ad and requests new
 * ads with this object as the listener. onAdsLoaded bumps a stored show count, then posts display
 * of the first ad to a shared handler.
 */
package app.ad.popexit;

import android.app.Activity;
import android.content.Context;

import com.evveza.common.YYHandler;

import java.util.List;

import app.ad.manager.AdSiteRegistry;
import ad.view.AdConfig;
import ad.view.AdPageBase;
import ad.view.plain.SimpleAdListener;
import app.ad.core.AdController;
import app.ad.insert.InsertAdCore;
import app.ad.insert.InsertAdListener;
import ad.model.core.AdResponseHelper;
import ad.report.AdReportHelper;
import ad.insert.screen.CheckInsertManager;
import ad.local.store.AdLocalStore;

public class ChapterAdLoader extends AdPageBase<InsertAdCore, SimpleAdListener> {

    public ChapterAdLoader(int siteId, int bookId, int chapterId) {
        super(siteId, bookId, chapterId);

        // setManager must run here because attachActivity calls manager.showPendingAd and
        // manager.requestAd without a null check.
        setManager(AdSiteRegistry.getInstance().registerLoader(siteId, CheckInsertManager.class));

        // The builder is only built later, in attachActivity. The origin id reuses the site id,
        // and extra is set to an empty string.
        configBuilder = new AdConfig.Builder()
                .setSiteId(this.siteId)
                .setBookId(this.bookId)
                .setChapterId(this.chapterId)
                .setOriginId(this.siteId)
                .setExtra("");
    }

    @Override public void onAdsLoaded(List<InsertAdCore> eList) {
        // The count rises as soon as ads arrive, before showLoadedAd runs, so it also rises when
        // the ad is later skipped or never shown.
        AdLocalStore.incrementWelfareInsertAdShowCount();
        // Display is deferred through the shared handler rather than run inside the load callback.
        YYHandler.getInstance().weakHandler.post(() -> showLoadedAd(eList));
    }

    @Override public void onError(int i, String s) {
    }

    /**
     * 展示加载到的第一个插屏广告
     */
    private void showLoadedAd(List<InsertAdCore> eList) {
        // Only the first ad is used. An empty list throws IndexOutOfBoundsException here.
        final InsertAdCore adCore = eList.get(0);
        // Uses the activity field inherited from the base class, which attachActivity sets before
        // any request is made.
        adCore.showAd(activity, new InsertAdListener() {
            @Override public void onAdLoad(AdController adController) {
                // Hands the loaded controller to AdResponseHelper together with this listener.
                AdResponseHelper.dispatchResponse(this, adController);
            }

            @Override public void onAdError(int i, String s) {
            }

            @Override public void onAdClose(AdController adController) {
            }

            @Override public void onAdExpose(AdController adController) {
            }

            @Override public void onAdClick(AdController adController) {
            }

            @Override public void onAdSkip() {
                // A skip is reported as an empty response.
                AdResponseHelper.dispatchNothing(this);
            }

            @Override public void onDownloadTipsDialogShow() {
            }

            @Override public void onDownloadTipsDialogDismiss() {
            }

            @Override public void onStartDownload() {
            }
        });
    }

    @Override public void attachActivity(Activity activity) {
        super.attachActivity(activity);
        // The config is built only once the activity is attached, from the values set in the
        // constructor.
        AdConfig adConfig = configBuilder.build();
        AdReportHelper.reportSessionStart(adConfig.configKey, adConfig.siteId);
        // Any pending ad is shown before the new request, and the request passes false and this
        // object as the listener.
        manager.showPendingAd();
        manager.requestAd(activity, adConfig, false, this);
    }

    @Override public void onInit(Context context) {
    }

    @Override public void show(Context context, boolean fromCache, boolean onlyRedirect) {
    }

    @Override public void onClose() {
    }
}
