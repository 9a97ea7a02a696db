/*
 * Requests one native ad for a chapter-end site and relays the ad view's events to the page's
 * AdLoadCallback. The constructor registers a BookShelfListStyleManager loader for the site and
 * prepares a config builder. attachActivity builds the config, reports a session start and asks
 * the manager for an ad. onAdsLoaded binds the first result, and bindExpressAd wires that view's
 * events to the listener. onClose reports a pop count to the listener, taken from the manager's
 * content config or else set to 3.
 */
package ad.chapterend;

import android.app.Activity;
import android.content.Context;

import java.util.List;

import ad.content.item.AdContentGroup;
import ad.model.core.AdResponseHelper;
import ad.model.core.AdResponseListener;
import ad.report.AdReportHelper;
import ad.view.AdConfig;
import ad.view.AdPageBase;
import ad.view.callback.AdLoadCallback;
import ad.view.callback2.NativeAdViewApi;
import app.ad.bookshelf.BookShelfListStyleManager;
import app.ad.core.AdController;
import app.ad.core.base.NativeAd2;
import app.ad.manager.AdManager;
import app.ad.manager.AdSiteRegistry;

public class ChapterAdLoader extends AdPageBase<NativeAd2, AdLoadCallback> {

    public ChapterAdLoader(int siteId, int bookId, int chapterId) {
        super(siteId, bookId, chapterId);
        // The manager returned by the registry for this site is kept as this page's manager, and
        // later calls such as requestAd and onClose go through it.
        setManager(AdSiteRegistry.getInstance()
                .registerLoader(siteId, BookShelfListStyleManager.class));
        // The origin id is set to the same value as the site id, and extra is empty; build() is
        // not called until attachActivity.
        configBuilder = new AdConfig.Builder()
                .setSiteId(this.siteId)
                .setBookId(this.bookId)
                .setChapterId(this.chapterId)
                .setOriginId(this.siteId)
                .setExtra("");
    }

    /**
     * The listener is told about the view before any callback is set. The callback then maps view
     * events onto the listener: expose goes to onViewReady, click to onAdExposed, close to
     * onAdReady and error to onError. Download-dialog events are ignored, while load and reward
     * are passed to AdResponseHelper together with this callback.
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

    @Override
    public void onAdsLoaded(List<NativeAd2> responses) {
        // Only the first response is used, so the list must hold at least one item; bindListener
        // gets the attached activity and hands back the view to wire up.
        responses.get(0).bindListener(
                activity,
                ad -> bindExpressAd(ad)
        );
    }

    @Override
    public void onInit(Context context) {
        // no-op
    }

    @Override
    public void onError(int code, String message) {
        // Request errors are forwarded to the listener unchanged.
        listener.onError(code, message);
    }

    @Override
    public void show(Context context, boolean preLoadConfig, boolean onlyRedirect) {
        // no-op
    }

    @Override
    public void onClose() {
        // The first entry of adContentList takes precedence over defaultAdContentList, and only
        // its reqTimes is read. For example, if adContentList is empty and the first default entry
        // has reqTimes 5, the listener receives 5.
        int popTimes = 0;
        AdManager<? extends AdController> adPool = manager;
        if (adPool != null) {
            AdContentGroup group = adPool.contentConfig;
            if (group != null) {
                if (group.config.adContentList.size() > 0) {
                    popTimes = adPool.contentConfig.config.adContentList
                            .get(0).reqTimes;
                } else if (group.config.defaultAdContentList.size() > 0) {
                    popTimes = adPool.contentConfig.config.defaultAdContentList
                            .get(0).reqTimes;
                }
            }
        }
        // A missing manager, a missing content group, two empty lists, or a reqTimes of zero or
        // less all end up here, and each of these reports 3.
        if (popTimes <= 0) {
            popTimes = 3;
        }
        listener.onStatusChange(popTimes);
    }

    @Override
    public void attachActivity(Activity activity) {
        super.attachActivity(activity);
        // The config is built only now, so changes to configBuilder made before attach are
        // included. The session start is reported before the request, and this loader is passed to
        // requestAd.
        AdConfig config = configBuilder.build();
        AdReportHelper.reportSessionStart(
                config.configKey,
                config.siteId
        );
        manager.requestAd(activity, config, false, this);
    }

    public int getPopupCount() {
        // Reads the manager's content config directly and returns 0 when no group is loaded;
        // otherwise it returns the group's firstShowPage.
        AdContentGroup group = manager.contentConfig;
        if (group == null) {
            return 0;
        }
        return group.config.firstShowPage;
    }
}
