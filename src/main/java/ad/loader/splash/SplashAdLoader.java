/*
 * Loads the splash slot (site 1) on cold or hot start and routes whichever ad format comes back to
 * a matching binder. The constructor registers a SplashAdPool manager, builds fixed splash params
 * and gives the pool the start type and a load listener. attachActivity loads the cached config
 * for the effective site and configures the manager. It then either requests an ad or, on a hot
 * start with hot splash disabled, queues the request in the pool, while bindActivity preloads only
 * when a config is held. onAdsLoaded posts dispatchResponse, which chooses the splash, native or
 * insert path; each path forwards callbacks to the listener, and destroy() clears the listener.
 */
package ad.loader.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evveza.common.YYHandler;
import com.evveza.common.YYLog;

import java.util.List;

import ad.common.InstrumentationHook;
import ad.config.AdConfigResponse;
import ad.config.cache.AdConfigCache;
import ad.content.item.AdContentGroup;
import ad.model.core.AdResponseHelper;
import ad.model.core.AdResponseListener;
import ad.report2.BiddingManager;
import ad.splash.render.SplashAdViewApi;
import ad.view.AdConfig;
import ad.view.AdPageBase;
import ad.view.callback2.NativeAdViewApi;
import ad.view.overlay.OverlayAdListener;
import app.ad.core.AdController;
import app.ad.core.AdData;
import app.ad.core.base.NativeAd2;
import app.ad.insert.InsertAdCore;
import app.ad.insert.InsertAdListener;
import ad.manager.AdManager;
import app.ad.manager.AdSiteRegistry;
import app.ad.splash.SplashAdListener;
import app.ad.splash.SplashAdView;
import app.splash.cache.SplashAdPool;

public class SplashAdLoader extends AdPageBase<AdController, OverlayAdListener> {
    public static final String TAG = "CheckSplashInfo";
    /**
     * Built once in the constructor; attachActivity overwrites its siteId on every call, and
     * bindActivity reuses it.
     */
    public AdConfig splashParams;
    /**
     * Set by fetchAdConfig; bindActivity preloads only while it is non-null.
     */
    public AdConfigResponse adConfig;
    /**
     * True only when the last dispatched response was an InsertAdCore.
     */
    public boolean insertShown;
    /**
     * 1 marks a cold start in the constructor and in attachActivity, and 2 takes the hot-start
     * branch; any other value makes attachActivity request nothing.
     */
    public int activityType;
    /**
     * Set by onAdsLoaded or onSplashLoaded; getAdSource and getCacheTime dereference it, so they
     * throw before either has run.
     */
    private AdData splashInfo;
    /**
     * Zero means attachActivity falls back to siteId.
     */
    private int loadSiteId;

    public SplashAdLoader(int activityType) {
        // Fixed to site 1 with book and chapter 0.
        super(1, 0, 0);
        this.activityType = activityType;
        setManager(AdSiteRegistry.getInstance().registerLoader(1, SplashAdPool.class));
        configBuilder = new AdConfig.Builder().setSiteId(siteId).setBookId(bookId).setChapterId(chapterId).setOriginId(siteId).setExtra("");
        splashParams = configBuilder.build();
        ((SplashAdPool) manager).setColdStartSplash(activityType == 1);
        ((SplashAdPool) manager).setLoadListener(this::onSplashLoaded);
    }

    private void bindSplashAd(SplashAdViewApi splashViewApi) {
        // Every listener call is guarded because destroy() nulls the listener while ad callbacks
        // may still arrive afterwards.
        if (listener == null) {
            return;
        }
        splashViewApi.setContainer(listener.getContainer());
        splashViewApi.bindSplashAd(true, new SplashAdListener() {
            @Override
            public void onAdLoad(AdController response) {
                AdResponseHelper.dispatchResponse(this, response);
            }

            @Override
            public void onAdError(int errCode, String msg) {
                if (listener == null) {
                    return;
                }
                listener.onError(errCode, msg);
            }

            @Override
            public void onAdExpose(AdController response) {
                response.destroy();
                if (listener == null) {
                    return;
                }
                listener.onAdClose();
            }

            @Override
            public void onAdClick(AdController response) {
                if (listener == null) {
                    return;
                }
                listener.onAdExposed();
            }

            @Override
            public void onAdClose(AdController response) {
                if (listener == null) {
                    return;
                }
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
        // The view is bound only after its callback is set, so early events already reach the
        // listener.
        splashViewApi.bindView();
    }

    private void bindInsertAd(InsertAdCore insertAdCore) {
        // The insert ad is shown on the attached activity and receives no container from the
        // listener, unlike the splash and feed paths.
        insertAdCore.showAd(activity, new InsertAdListener() {
            @Override
            public void onAdLoad(AdController response) {
                AdResponseHelper.dispatchResponse(this, response);
            }

            @Override
            public void onAdError(int errCode, String msg) {
                if (listener == null) {
                    return;
                }
                listener.onError(errCode, msg);
            }

            @Override
            public void onAdClose(AdController response) {
                response.destroy();
                if (listener == null) {
                    return;
                }
                listener.onAdClose();
            }

            @Override
            public void onAdExpose(AdController response) {
                if (listener == null) {
                    return;
                }
                listener.onAdExposed();
            }

            @Override
            public void onAdClick(AdController response) {
                if (listener == null) {
                    return;
                }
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
        // null is passed as the view to add.
        insertAdCore.addView(null);
    }

    private void bindNativeAd(NativeAd2 nativeResponse) {
        // Passes bindFeedAd as the callback that receives the native ad's view API.
        nativeResponse.bindListener(activity, this::bindFeedAd);
    }

    private void bindSplashResponse(SplashAdView response) {
        // Passes bindSplashAd as the callback that receives the splash view API.
        response.showSplash(activity, this::bindSplashAd);
    }

    private void bindFeedAd(NativeAdViewApi viewApi) {
        if (listener == null) {
            return;
        }
        viewApi.setContainer(listener.getContainer());
        viewApi.setCallback(new AdResponseListener() {
            @Override
            public void onAdLoad(AdController response) {
                AdResponseHelper.dispatchResponse(this, response);
            }

            @Override
            public void onAdError(int errCode, String msg) {
                if (listener == null) {
                    return;
                }
                listener.onError(errCode, msg);
            }

            @Override
            public void onAdExpose(AdController response) {
                response.destroy();
                if (listener == null) {
                    return;
                }
                listener.onAdClose();
            }

            @Override
            public void onAdClick(AdController response) {
                if (listener == null) {
                    return;
                }
                listener.onAdExposed();
            }

            @Override
            public void onAdClose(AdController response) {
                if (listener == null) {
                    return;
                }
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
        viewApi.bindView();
    }

    private void onSplashLoaded(SplashAdView splashAdView) {
        // The ad data is recorded before the listener check, so the getters work even after
        // destroy().
        splashInfo = splashAdView.getAdData();
        if (listener == null) {
            return;
        }
        // The listener learns of the load before the callbacks are attached; bindContainer
        // receives a null container here.
        listener.onAdLoaded();
        splashAdView.bindContainer(null, new SplashAdListener() {
            @Override
            public void onAdLoad(AdController response) {
                AdResponseHelper.dispatchResponse(this, response);
            }

            @Override
            public void onAdError(int errCode, String msg) {
                if (listener == null) {
                    return;
                }
                listener.onError(errCode, msg);
            }

            @Override
            public void onAdExpose(AdController response) {
                response.destroy();
                if (listener == null) {
                    return;
                }
                listener.onAdClose();
            }

            @Override
            public void onAdClick(AdController response) {
                if (listener == null) {
                    return;
                }
                listener.onAdExposed();
            }

            @Override
            public void onAdClose(AdController response) {
                if (listener == null) {
                    return;
                }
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
            public void onStartDownload() {

            }

            @Override
            public void onDownloadTipsDialogDismiss() {

            }
        });
    }


    private void dispatchResponse(AdController response) {
        // Reset on every dispatch. For example, an InsertAdCore leaves it true, and a later
        // SplashAdView sets it back to false; responses of any other type are ignored.
        insertShown = false;
        if (response instanceof SplashAdView) {
            // Only splash responses add a bidding record, with their sort eCPM and slot id.
            BiddingManager.addReportBean(siteId, response.getAdData().getSortEcpm(), response.getAdData().getSlotId());
            bindSplashResponse((SplashAdView) response);
        } else if (response instanceof NativeAd2) {
            bindNativeAd((NativeAd2) response);
        } else if (response instanceof InsertAdCore) {
            insertShown = true;
            bindInsertAd((InsertAdCore) response);
        }
    }


    public void pause() {
        // Pausing releases the manager, not this loader.
        manager.release();
    }

    public void refresh() {
        if (manager == null) {
            return;
        }
        // Reapplies the manager's current content config; does nothing when no manager is set.
        manager.setContentConfig(manager.contentConfig);
    }

    /** Starts the load with the cached config (attachActivity). */
    public void startLoad(Activity activity) {
        attachActivity(activity);
    }

    /**
     * No cached config yet: the site's config is fetched from the server (cached for the next
     * start), and what the cache holds is preloaded (bindActivity).
     */
    public void loadAdConfig(Activity activity) {
        AdConfigCache.getInstance().fetchAdForOrigin(siteId, siteId, null);
        bindActivity(activity);
    }

    public void setLoadSiteId(int loadSiteId) {
        // Setting it to 0 restores the default of siteId.
        this.loadSiteId = loadSiteId;
    }


    public void handleIntent(Activity activity, Intent intent) {
        ((SplashAdPool) manager).startAdActivity(activity, intent);
    }

    public void fetchAdConfig() {
        // Reads the cached config for siteId using the attached activity; a null result leaves
        // preloading off in bindActivity.
        adConfig = AdConfigCache.getInstance().loadAd(activity, siteId);
    }

    @Override
    public void onAdsLoaded(List<AdController> responses) {
        // Only the first result is used; an empty list throws IndexOutOfBoundsException.
        AdController response = responses.get(0);
        splashInfo = response.getAdData();
        // The hook flag is cleared before dispatch is posted.
        InstrumentationHook.setUnknownEvokeHoldInSplashActivity(false);
        // Binding is deferred by posting it rather than run inside the manager's callback.
        YYHandler.getInstance().weakHandler.post(() -> dispatchResponse(response));
    }

    @Override
    public void onError(int errCode, String errMsg) {
        // Errors are logged only when the platform config enables debug logging.
        if (AdManager.getInstance().getPlatConfig().isDebugLog()) {
            YYLog.logD(TAG, "noAdLoad code: " + errCode + " message: " + errMsg);
        }
        if (listener == null) {
            return;
        }
        listener.onError(errCode, errMsg);
    }

    @Override
    public void attachActivity(Activity activity) {
        super.attachActivity(activity);
        boolean complete = false;
        // The effective site falls back to siteId. For example, loadSiteId 0 gives site 1, and
        // loadSiteId 5 gives site 5.
        int loadSite = loadSiteId;
        if(loadSite == 0) {
            loadSite = siteId;
        }
        AdConfigResponse configResponse = AdConfigCache.getInstance().loadAd(activity, loadSite);
        // Manager state is reset only when the effective site is 1.
        if (loadSite == 1) {
            manager.resetState();
        }
        // complete becomes true only when a cached config exists; it decides whether setActivity
        // runs at the end.
        if (configResponse != null) {
            complete = true;
            manager.setContentConfig(new AdContentGroup(configResponse));
            manager.initConfig(activity, false);
        }
        // Mutates the shared params object, so a later bindActivity preload also uses this site.
        splashParams.siteId = loadSite;
        if (activityType == 1) {
            manager.requestAd(activity, splashParams, false, this);
        } else if (activityType == 2) {
            // Hot start requests directly only when hot splash is enabled.
            if(AdManager.getInstance().getHotSplash().isEnabled()) {
                manager.requestAd(activity, splashParams, false, this);
            } else {
                // queue the request in the pool instead of loading directly
                manager.putPoolSimple(siteId, this, splashParams);
                ((SplashAdPool) manager).matchAd(true);
            }
        }
        if (complete) {
            // Runs after the request has been issued, and only when a cached config was applied.
            setActivity(activity);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Cleared after the base teardown so that any late ad callbacks return early.
        listener = null;
    }

    @Override
    public void bindActivity(Activity activity) {
        super.bindActivity(activity);
        if (AdManager.getInstance().getPlatConfig().isDebugLog()) {
            YYLog.logD(TAG, "预加载开屏，获取广告配置: " + adConfig + " 是否执行过热启开屏: " + AdManager.getInstance().getHotSplash().isExecute());
        }
        // When a hot splash has executed, the config is fetched at most once and the flag is
        // cleared, so the fetch does not repeat on the next bind.
        if (AdManager.getInstance().getHotSplash().isExecute()) {
            if (adConfig == null) {
                fetchAdConfig();
            }
            AdManager.getInstance().getHotSplash().setExecute(false);
        }
        if (adConfig != null) {
            // The request flag is true here, unlike the false passed in attachActivity.
            manager.requestAd(activity, splashParams, true, this);
        }
    }

    @Override
    public void setActivity(Activity activity) {
        super.setActivity(activity);
        // Always refetches the config for site 1, whatever site was loaded.
        AdConfigCache.getInstance().fetchAdForOrigin(1, 1, null);
    }

    public int getAdType() {
        return manager.getAdapterType();
    }

    public String getAdSource() {
        // Requires splashInfo to have been set by a load callback.
        return splashInfo.getSlotId();
    }

    public int getCacheTime() {
        // The countdown comes from the content item of the loaded ad's slot.
        return splashInfo.getAdSlot().adContentItem.getCountDown();
    }

    public boolean isDownloadMode() {
        // Delegates to the pool's check for a valid ad.
        return ((SplashAdPool) manager).hasValidAd();
    }

    /**
     * These overrides are empty, so show, onInit, release and onClose do nothing here.
     */
    @Override
    public void show(Context context, boolean preLoadConfig, boolean onlyRedirect) {

    }

    @Override
    public void onInit(Context context) {

    }

    @Override
    public void release() {

    }

    @Override
    public void onClose() {

    }
}
