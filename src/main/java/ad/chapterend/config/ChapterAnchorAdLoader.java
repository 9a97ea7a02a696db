/*
 * Loads a native ad for the fixed site 42 through an AdPoolManager loader and reports the outcome
 * to one optional AdLoadListener. attachActivity builds the config and reports a session start. If
 * a cached site config exists, it installs that config and initializes it before requesting.
 * onAdsLoaded records a bidding report for the first NativeAd2, except for popup wrappers, then
 * binds it and passes the bound view to onSuccess. An empty result, a response of another type, or
 * a request error is reported through onFail.
 */
package ad.chapterend.config;

import android.app.Activity;
import android.content.Context;

import java.util.List;

import ad.config.AdConfigResponse;
import ad.config.cache.AdConfigCache;
import ad.content.item.AdContentGroup;
import ad.model.core.render.AdRenderable;
import ad.report.AdReportHelper;
import ad.report2.BiddingManager;
import ad.view.AdConfig;
import ad.view.AdPageBase;
import ad.view.callback2.NativeAdViewApi;
import ad.view.listener.AdViewListener;
import app.ad.core.AppContext;
import app.ad.core.AdController;
import app.ad.core.base.NativeAd2;
import app.ad.manager.AdSiteRegistry;
import app.ad.provider.touch.PopupAdWrapper;
import app.ads.pool2.AdPoolManager;

public class ChapterAnchorAdLoader extends AdPageBase<AdRenderable, AdViewListener> {

    /**
     * This field may stay null, and every callback that uses it checks for null first, so results
     * that arrive with no listener are dropped.
     */
    public AdLoadListener listener3;

    public ChapterAnchorAdLoader(int bookId, int chapterId) {
        // Site 42 is fixed here and is used both for the base page and for the loader
        // registration.
        super(42, bookId, chapterId);
        setManager(AdSiteRegistry.getInstance()
                .registerLoader(42, AdPoolManager.class));
        configBuilder = new AdConfig.Builder()
                .setSiteId(siteId)
                .setBookId(this.bookId)
                .setChapterId(this.chapterId)
                .setOriginId(siteId)
                .setExtra("");
    }

    /**
     * Receives the view produced by bindListener and forwards it to the listener if one is set.
     */
    private void onAdLoaded(NativeAdViewApi session) {
        if (listener3 != null) {
            listener3.onSuccess(session);
        }
    }

    @Override
    public void onAdsLoaded(List<AdRenderable> responses) {
        String msg = "onAdLoad responses: " + responses;
        // There are three outcomes. A null or empty list gives onFail(-1). A first item that is
        // not a NativeAd2 also gives onFail(-1), with a different message. A NativeAd2 gets bound.
        if (responses != null && !responses.isEmpty()) {
            AdController response = responses.get(0);
            if (response instanceof NativeAd2) {
                // A PopupAdWrapper skips the bidding report, using the ad data's sort eCPM and
                // slot id, but is still bound like any other NativeAd2.
                if (!(response instanceof PopupAdWrapper)) {
                    BiddingManager.addReportBean(
                            siteId,
                            response.getAdData().getSortEcpm(),
                            response.getAdData().getSlotId()
                    );
                }
                ((NativeAd2) response)
                        .bindListener(activity, session -> onAdLoaded(session));
            } else {
                if (listener3 != null) {
                    listener3.onFail(-1, "response is not YYNativeResponse");
                }
            }
        } else {
            if (listener3 != null) {
                listener3.onFail(-1, "responses is nil");
            }
        }
    }

    @Override
    public void onInit(Context context) {
        // no-op
    }

    @Override
    public void onError(int code, String message) {
        // Errors keep their original code, unlike the -1 used for empty or wrongly typed results.
        if (listener3 != null) {
            listener3.onFail(code, message);
        }
    }

    @Override
    public void show(Context context, boolean preLoadConfig, boolean onlyRedirect) {
        // no-op
    }

    @Override
    public void onClose() {
        // no-op
    }

    @Override
    public void attachActivity(Activity activity) {
        super.attachActivity(activity);
        AdConfig config = configBuilder.build();
        AdReportHelper.reportSessionStart(
                config.configKey,
                config.siteId
        );
        manager.setContentConfig(manager.contentConfig);
        // The cached config is looked up by siteId on every attach.
        AdConfigResponse cachedConfig =
                AdConfigCache.getInstance().getCachedAd(siteId);
        // When a cached config exists, it replaces the manager's content config and is initialized
        // with the application context before requestAd is called. Without a cached config, the
        // manager keeps its current one.
        if (cachedConfig != null) {
            manager.setContentConfig(new AdContentGroup(cachedConfig));
            manager.initConfig(AppContext.getAppContext(), false);
        }
        manager.requestAd(activity, config, false, this);
    }

    public void setListener(AdLoadListener listener) {
        // Replaces any earlier listener, and passing null silences all results.
        listener3 = listener;
    }

    public interface AdLoadListener {
        void onSuccess(NativeAdViewApi response);

        void onFail(int code, String message);
    }
}
