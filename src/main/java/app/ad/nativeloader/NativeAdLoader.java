/*
 * Loads one native ad for site 88 through an AdPoolManager registered at construction and reports
 * the result through AdLoadListener. attachActivity builds the config, reports the session start,
 * applies the site's content config, initialises the manager and requests an ad with this loader
 * as callback. onAdsLoaded takes the first ad, reports it, records a bidding report unless it is a
 * PopupAdWrapper, and binds it to the activity; handleRendered then checks for a render failure,
 * destroys the previously rendered ad and passes the view on. Errors, empty results and
 * non-NativeAd2 ads reach onFail.
 */
package app.ad.nativeloader;

import ad.content.item.AdContentGroup;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.List;

import ad.config.AdConfigResponse;
import ad.config2.AdConfigControl;
import ad.view.AdConfig;
import ad.view.AdPageBase;
import ad.view.callback2.NativeAdViewApi;
import ad.view.listener.AdViewListener;
import app.ad.core.AdController;
import app.ad.core.base.NativeAd2;
import app.ad.manager.AdSiteRegistry;
import app.ad.provider.touch.PopupAdWrapper;
import ad.report.AdReportHelper;
import ad.report2.BiddingManager;
import ad.model.core.render.AdRenderable;
import ad.pool.manager.AdPoolManager;
import app.ad.core.AppContext;

public class NativeAdLoader extends AdPageBase<AdRenderable, AdViewListener> {
    /**
     * Weak reference to the last successfully rendered ad; that ad is destroyed when the next one
     * renders.
     */
    public WeakReference<NativeAd2> renderedAd;

    public NativeAdLoader() {
        super(88, 0, 0);
        setManager(AdSiteRegistry.getInstance().registerLoader(88, AdPoolManager.class));
        configBuilder = new AdConfig.Builder()
                .setSiteId(siteId)
                .setBookId(bookId)
                .setChapterId(chapterId)
                .setOriginId(siteId)
                .setExtra("");
    }

    public interface AdLoadListener {
        void onAdLoaded(NativeAdViewApi view);

        void onFail(int code, String message);
    }

    /**
     * A view without a controller produces no callback at all; a render failure produces
     * onFail(-1) and keeps the previous ad alive.
     */
    private void handleRendered(NativeAdViewApi view) {
        AdController adController = view.getController();
        if (adController != null) {
            // 检查是否渲染失败
            boolean isRenderError = adController.getAdData().getExtra().renderFailed;
            if (isRenderError) {
                if (listener != null) {
                    listener.onFail(-1, "render fail");
                }
                return;
            }

            // 销毁上一个已渲染的广告
            if (renderedAd != null) {
                NativeAd2 lastAd = renderedAd.get();
                if (lastAd != null) {
                    lastAd.destroy();
                }
            }
            renderedAd = new WeakReference<>(((NativeAd2) adController));

            if (listener != null) {
                listener.onAdLoaded(view);
            }
        }
    }

    @Override
    public void onInit(Context ctx) {

    }

    @Override
    public void onClose() {

    }

    @Override
    public void onAdsLoaded(List<AdRenderable> adRenderables) {
        // Null or empty results become onFail(-1, "responses is nil").
        if (adRenderables == null || adRenderables.isEmpty()) {
            if (listener != null) {
                listener.onFail(-1, "responses is nil");
            }
            return;
        }

        // Only the first ad is used; the pool show is reported before its type is checked.
        AdRenderable response = adRenderables.get(0);
        AdReportHelper.reportAdPoolShow(response);

        if (!(response instanceof NativeAd2)) {
            if (listener != null) {
                listener.onFail(-1, "response is not YYNativeResponse");
            }
            return;
        }

        NativeAd2 ad = (NativeAd2) response;
        // PopupAdWrapper ads are not added to the bidding report for this site.
        if (!(ad instanceof PopupAdWrapper)) {
            BiddingManager.addReportBean(siteId,
                    response.getAdData().getSortPrice(),
                    response.getAdData().getCp());
        }

        // Rendering completes asynchronously; its result arrives in handleRendered.
        ad.bindListener(activity, this::handleRendered);
    }

    @Override
    public void show(Context context, boolean preLoadConfig, boolean onlyRedirect) {

    }

    @Override
    public void onError(int code, String msg) {
        if (listener != null) {
            listener.onFail(code, msg);
        }
    }

    /**
     * When no listener is set, every result and error is silently dropped.
     */
    public AdLoadListener listener;

    public void setListener(AdLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void attachActivity(Activity activity) {
        super.attachActivity(activity);
        // Runs each time an activity is attached, so each attach reports a new session and issues
        // a new request.
        AdConfig config = configBuilder.build();
        AdReportHelper.reportSessionStart(config.configKey, config.siteId);
        manager.setContentConfig(manager.contentConfig);
        AdConfigResponse content = AdConfigControl.getInstance().getConfig(siteId);
        // The site's config replaces the content group and reinitialises the manager only when one
        // exists; the request is made in either case.
        if (content != null) {
            manager.setContentConfig(new AdContentGroup(content));
            manager.initConfig(AppContext.getContext(), false);
        }
        manager.requestAd(activity, config, false, this);
    }
}
