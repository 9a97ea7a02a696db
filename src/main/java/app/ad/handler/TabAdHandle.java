/*
 * Requests a native floating ad for one of five tabs under base site 72 and renders it into the
 * listener's container. attachActivity returns early when AdManager's feature flag is on, the app
 * context is blocked, the hot splash is running, or the manager's content config leaves out this
 * tab. Otherwise it reports the session and requests with a site id specific to the tab.
 * onAdsLoaded binds the first ad, renderAd places it with the skin theme as its order, and its
 * events go to the listener.
 */
package app.ad.handler;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import java.util.List;

import app.ad.core.AppContext;
import app.ad.floating2.FloatingAdManager;
import ad.report.AdReportHelper;
import ad.content.item.AdContentGroup;
import app.ad.core.AdController;
import app.ad.core.base.NativeAd2;
import ad.model.core.AdResponseHelper;
import ad.model.core.AdResponseListener;
import app.ad.manager.AdSiteRegistry;
import ad.view.callback2.NativeAdViewApi;
import ad.view.AdConfig;
import ad.view.AdPageBase;
import ad.view.reward.RewardVideoListener;
import app.ad.manager.AdManager;

public class TabAdHandle extends AdPageBase<NativeAd2, RewardVideoListener> {
    public static final int TAB_ID_1 = 1;
    public static final int TAB_ID_2 = 2;
    public static final int TAB_ID_3 = 3;
    public static final int TAB_ID_4 = 4;
    public static final int TAB_ID_5 = 5;
    /**
     * Holds one of the TAB_ID values and is used both for the content-config check and for the
     * request site id.
     */
    public int tabId;

    public TabAdHandle(int tabId) {
        super(72, 0, 0);
        this.tabId = tabId;
        setManager(AdSiteRegistry.getInstance().registerLoader(siteId, FloatingAdManager.class));
        configBuilder = new AdConfig.Builder()
                .setSiteId(siteId)
                .setBookId(bookId)
                .setChapterId(chapterId)
                .setOriginId(siteId)
                .setExtra("");
    }

    @Override
    public void onInit(Context context) {

    }

    @Override
    public void show(Context context, boolean needShowAd, boolean canChangeChapter) {

    }

    private void renderAd(NativeAdViewApi api) {
        listener.onAdLoaded();
        ViewGroup container = listener.getContainer();
        container.removeAllViews();
        api.setParentContainer(container);
        api.setOrder(skinTheme);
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
            public void onAdExpose(AdController api) {
                listener.onAdExposed();
            }

            @Override
            public void onAdReward() {
                AdResponseHelper.dispatchNothing(this);
            }

            @Override
            public void onAdClick(AdController ad) {
                listener.onAdReady(ad);
            }

            @Override
            public void onAdClose(AdController ad) {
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
    public void onAdsLoaded(List<NativeAd2> adList) {
        // This local name shadows the listener field. Element 0 is used, so an empty list throws.
        NativeAd2 listener = adList.get(0);
        listener.bindListener(this.activity, this::renderAd);
    }

    @Override
    public void onError(int code, String message) {
        listener.onError(code, message);
    }

    @Override
    public boolean isReady() {
        // Reports ready when no listener is attached, or when the listener says it has a reward.
        return listener == null || listener.hasReward();
    }

    @Override
    public void onClose() {
        listener.onRewardPrepared();
    }

    @Override
    public void attachActivity(Activity activity) {
        super.attachActivity(activity);
        if (ad.manager.AdManager.getInstance().isFeatureOn() || AppContext.isBlocked() || ad.manager.AdManager.getInstance().getHotSplash().isExecute()) {
            return;
        }
        // A null content config lets every tab request; only a config that is present can skip
        // this tab.
        AdContentGroup contentGroup = manager.contentConfig;
        if (contentGroup != null) {
            if (!contentGroup.containsTab(tabId)) {
                return;
            }
        }
        AdConfig config = configBuilder.build();
        // The session is reported with the builder's site id as it stands before it is replaced
        // below.
        AdReportHelper.reportSessionStart(config.configKey, config.siteId);
        // each tab requests under its own site id
        configBuilder.setSiteId(tabId * 10 + 72);
        // For example, tabId 3 gives 3 * 10 + 72 = 102, and tabs 1 to 5 map to 82 through 122. The
        // builder itself is changed, so later builds keep the tab's site id.
        AdConfig adConfig = configBuilder.build();
        manager.showPendingAd();
        manager.requestAd(activity, adConfig, false, this);
    }
}
