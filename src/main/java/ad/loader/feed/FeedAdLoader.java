/*
 * Loads a native feed ad for one site, book and chapter and wires its view into the container that
 * the listener supplies. The constructor registers a manager for the site and prepares a config
 * builder. attachActivity builds the config, reports a session start and requests ads, with this
 * object as the result callback. onAdsLoaded posts the handling through YYHandler's weakHandler,
 * binds only the first result to the activity and forwards that view's callbacks to the listener,
 * while request errors go straight to the listener.
 */
package ad.loader.feed;

import android.app.Activity;
import android.content.Context;

import com.evveza.common.YYHandler;

import java.util.List;

import ad.report.AdReportHelper;
import ad.view.AdConfig;
import ad.view.AdPageBase;
import ad.view.container.ContainerAdListener;
import ad.model.core.AdResponseHelper;
import ad.model.core.AdResponseListener;
import ad.view.callback2.NativeAdViewApi;
import app.ad.core.AdController;
import app.ad.core.base.NativeAd2;
import app.ad.manager.AdSiteRegistry;
import welfare.signin.WelfareSignInManager;

public class FeedAdLoader extends AdPageBase<NativeAd2, ContainerAdListener> {
    public FeedAdLoader(int siteId, int bookId, int chapterId) {
        super(siteId, bookId, chapterId);
        setManager(AdSiteRegistry.getInstance().registerLoader(siteId, WelfareSignInManager.class));
        // The origin id reuses the site id and extra is empty; the builder is kept and built only
        // later, in attachActivity.
        configBuilder = new AdConfig.Builder().setSiteId(this.siteId).setBookId(this.bookId).setChapterId(this.chapterId).setOriginId(this.siteId).setExtra("");
    }

    private void handleResponses(List<NativeAd2> responses) {
        // Only the first element is bound; an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        bindResponse(responses.get(0));
    }

    private void bindAdView(NativeAdViewApi viewApi) {
        // listener is dereferenced with no null check, so it must be set before the ad's view is
        // bound.
        viewApi.setContainer(listener.getContainer());
        viewApi.setCallback(new AdResponseListener() {
            @Override
            public void onAdLoad(AdController response) {
                // Loaded responses and rewards are routed through AdResponseHelper with this
                // anonymous callback as the target, not through the outer listener.
                AdResponseHelper.dispatchResponse(this, response);
            }

            @Override
            public void onAdError(int errCode, String msg) {
                listener.onError(errCode, msg);
            }

            @Override
            public void onAdClose(AdController response) {

            }

            @Override
            public void onAdExpose(AdController response) {
                listener.onAdExposed();
            }

            @Override
            public void onAdClick(AdController response) {
                listener.onAdReady(response);
            }

            @Override
            public void onAdReward() {
                AdResponseHelper.dispatchNothing(this);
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

    private void bindResponse(NativeAd2 response) {
        // Uses the activity captured by attachActivity and passes bindAdView as the callback that
        // receives the view API.
        response.bindListener(activity, this::bindAdView);
    }

    @Override
    public void onAdsLoaded(List<NativeAd2> responses) {
        // Handling is deferred by posting it, rather than run inside the manager's callback.
        YYHandler.getInstance().weakHandler.post(() -> handleResponses(responses));
    }

    @Override
    public void onError(int errCode, String errMsg) {
        listener.onError(errCode, errMsg);
    }

    @Override
    public void attachActivity(Activity activity) {
        super.attachActivity(activity);
        AdConfig config = configBuilder.build();
        // The session start is reported before the request is issued, with the built config's key
        // and site id.
        AdReportHelper.reportSessionStart(config.configKey, config.siteId);
        // Results come back to this object through onAdsLoaded or onError.
        manager.requestAd(activity, config, false, this);
    }

    /**
     * These overrides are empty, so release, show, onInit and onClose have no effect on this
     * loader.
     */
    @Override
    public void release() {

    }

    @Override
    public void show(Context context, boolean preLoadConfig, boolean onlyRedirect) {

    }


    @Override
    public void onInit(Context context) {

    }

    @Override
    public void onClose() {

    }
}
