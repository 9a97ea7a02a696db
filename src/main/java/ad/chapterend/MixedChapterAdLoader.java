/*
 * Requests a chapter-end ad through the site's registered manager and renders it with one of two
 * binders, depending on the runtime type of the first result. attachActivity builds the config
 * from the builder prepared in the constructor, reports a session start and sends the request.
 * onAdsLoaded passes a NativeAd2 through bindListener and a TemplateAdView through
 * openDownloadFlow. Each path ends in a binder that tells the listener about the view and then
 * maps view events onto it in the same way. onClose always reports a pop count of 0.
 */
package ad.chapterend;

import android.app.Activity;
import android.content.Context;

import java.util.List;

import ad.view.AdConfig;
import ad.view.AdPageBase;
import ad.view.callback.AdLoadCallback;
import ad.view.callback2.NativeAdViewApi;
import app.ad.core.base.view.template.TemplateAdViewApi;
import app.ad.bookshelf.BookShelfCoverManager;
import app.ad.core.AdController;
import app.ad.core.base.NativeAd2;
import app.ad.manager.AdSiteRegistry;
import app.ad.template.TemplateAdListener;
import app.ad.template.TemplateAdView;
import ad.model.core.AdResponseHelper;
import ad.model.core.AdResponseListener;
import ad.report.AdReportHelper;

/**
 * Chapter-end loader that accepts either a template ad or a native feed ad from BookShelfCoverManager and
 * forwards both through the same AdLoadCallback.
 */
public class MixedChapterAdLoader
        extends AdPageBase<AdController, AdLoadCallback> {

    public MixedChapterAdLoader(int siteId, int bookId, int chapterId) {
        super(siteId, bookId, chapterId);
        // Registers a BookShelfCoverManager loader for siteId and keeps the returned manager,
        // which attachActivity later uses for requestAd.
        setManager(AdSiteRegistry.getInstance()
                .registerLoader(siteId, BookShelfCoverManager.class));
        // The origin id is set to the site id and extra is empty; the config is built in
        // attachActivity.
        configBuilder = new AdConfig.Builder()
                .setSiteId(this.siteId)
                .setBookId(this.bookId)
                .setChapterId(this.chapterId)
                .setOriginId(this.siteId)
                .setExtra("");
    }

    /**
     * bindListener needs the attached activity, and it returns the view that bindExpressAd wires
     * up.
     */
    private void handleFeedResponse(NativeAd2 response) {
        response.bindListener(activity,
                ad -> bindExpressAd(ad));
    }

    /**
     * The template path returns its view through openDownloadFlow rather than bindListener, and
     * the TemplateAdViewApi it produces goes to bindNativeAd.
     */
    private void handleStreamResponse(TemplateAdView response) {
        response.openDownloadFlow(activity,
                ad -> bindNativeAd(ad));
    }

    /**
     * onViewShow is called before the callback is set. Expose maps to onViewReady, click to
     * onAdExposed, close to onAdReady and error to onError. The three download-dialog hooks do
     * nothing, and load and reward are handed to AdResponseHelper with this callback.
     */
    private void bindExpressAd(NativeAdViewApi view) {
        listener.onViewShow(view);
        view.setCallback(new AdResponseListener() {
            @Override
            public void onAdError(int code, String message) {
                listener.onError(code, message);
            }

            @Override
            public void onAdExpose(AdController response) {
                listener.onViewReady(view);
            }

            @Override
            public void onAdClick(AdController response) {
                listener.onAdExposed();
            }

            @Override
            public void onAdClose(AdController response) {
                listener.onAdReady(response);
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
            }

            @Override
            public void onDownloadTipsDialogShow() {
            }

            @Override
            public void onStartDownload() {
            }

            @Override
            public void onAdLoad(AdController response) {
                AdResponseHelper.dispatchResponse(this, response);
            }

            @Override
            public void onAdReward() {
                AdResponseHelper.dispatchNothing(this);
            }
        });
    }

    /**
     * Applies the same event mapping as bindExpressAd, but through setListener and a
     * TemplateAdListener, so both ad kinds reach the AdLoadCallback the same way.
     */
    private void bindNativeAd(TemplateAdViewApi view) {
        listener.onViewShow(view);
        view.setListener(new TemplateAdListener() {
            @Override
            public void onAdError(int code, String message) {
                listener.onError(code, message);
            }

            @Override
            public void onAdExpose(AdController response) {
                listener.onViewReady(view);
            }

            @Override
            public void onAdClick(AdController response) {
                listener.onAdExposed();
            }

            @Override
            public void onAdClose(AdController response) {
                listener.onAdReady(response);
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
            }

            @Override
            public void onDownloadTipsDialogShow() {
            }

            @Override
            public void onStartDownload() {
            }

            @Override
            public void onAdLoad(AdController response) {
                AdResponseHelper.dispatchResponse(this, response);
            }

            @Override
            public void onAdReward() {
                AdResponseHelper.dispatchNothing(this);
            }
        });
    }

    @Override
    public void onAdsLoaded(List<AdController> responses) {
        // Only the first response is examined, so the list must hold at least one item.
        AdController response = responses.get(0);
        // TemplateAdView is tested before NativeAd2, so an object that is both goes down the
        // template path. A response that is neither type is dropped, and the listener is not
        // called.
        if (response instanceof TemplateAdView) {
            handleStreamResponse((TemplateAdView) response);
        } else if (response instanceof NativeAd2) {
            handleFeedResponse((NativeAd2) response);
        }
    }

    @Override
    public void onInit(Context context) {
        // no-op
    }

    @Override
    public void onError(int code, String message) {
        // Request errors are passed to the listener unchanged.
        listener.onError(code, message);
    }

    @Override
    public void show(Context context, boolean preLoadConfig, boolean onlyRedirect) {
        // no-op
    }

    @Override
    public void onClose() {
        // Unlike ChapterAdLoader, no content config is consulted here, so the reported pop count
        // is always 0.
        int popTimes = 0;
        listener.onStatusChange(popTimes);
    }

    @Override
    public void attachActivity(Activity activity) {
        super.attachActivity(activity);
        // The config is built at attach time, and the session start is reported before the manager
        // is asked for an ad with this loader passed to requestAd.
        AdConfig config = configBuilder.build();
        AdReportHelper.reportSessionStart(
                config.configKey,
                config.siteId
        );
        manager.requestAd(activity, config, false, this);
    }
}
