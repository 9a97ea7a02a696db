/*
 * Keeps two lists of loaded ads for one site, a normal pool and a shared pool, with the methods
 * that fill, sort, count, pick from and empty them. The load methods get an AdLifecycleListener
 * from createSlotHandler and start one load on it with a callback. The success callbacks hand the
 * ads to the abstract onLoaded and the failure callbacks to onLoadFailed, and both then drop the
 * request id. Each list is guarded by synchronizing on the list itself, and readers copy it under
 * that lock before working on it. requestAd may schedule onTick for a shown request when
 * getTimeoutMillis() is positive, and release cancels that task.
 */
package ad.cache.pool;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lrz.coroutine.Dispatcher;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import app.ad.core.AppContext;
import ad.view.AdConfig;
import ad.config.AdSlotConfig;
import ad.config.PoolConfig;
import ad.content.item.AdContentItem;
import app.ad.manager.AdManager;
import app.ad.manager.AdLoadListener;
import ad.constant.AdErrorCode;
import app.ads.pool.OptimizedAdPool;
import sdk.task.core.schedule.Cancelable;
import app.view.params.ViewParams;
import ad.request.AdRequest;
import ad.core.AdLifecycleListener;
import app.ad.core.AdController;
import app.ad.core.AdData;
import app.ad.core.AdLogHelper;
import ad.listener.RewardAdCallback;
import ad.listener.RewardAdHolder;
import app.ad.insert.InsertAdCore;
import app.ad.insert.InsertAdHolder;
import app.ad.fullscreen.FullScreenAdCore;
import app.ad.fullscreen.FullScreenAdHolder;
import app.ad.splash.SplashAdRenderer;
import app.ad.splash.SplashAdView;
import app.ad.core.base.NativeAd2;
import app.ad.core.base.NativeAdClickBinder;
import app.ad.listener.ActivityAdListener;
import app.ad.listener.AdRequestListener;
import app.ad.template.TemplateAdRenderer;
import app.ad.template.TemplateAdView;
import ad.nativeutil.AdTypeNames;
import app.reward.channel.ChannelResponseHandler;
import sdk.ad.platform.AdSdk;
import sdk.task.core.executor.AsyncExecutor;

/**
 * 广告缓存池管理器
 */
public abstract class AbsPoolManager<T extends AdController> extends AdManager<T> {
    public final String tag = "YYAbsPoolManager";
    /**
     * 普通广告缓存池
     */
    public final List<T> pool = new ArrayList<>();
    /**
     * 共用广告缓存池
     */
    public final List<T> sharedPool = new ArrayList<>();
    public final List<T> backupList = new ArrayList<>();

    /**
     * Upper and lower bounds copied from the pool config's cap and lowerCap in initConfig; they
     * stay 0 until a config with a pool config arrives.
     */
    public int ceilingLimit;
    public int floorLimit;

    /**
     * Copied from the content config in initConfig; requestAd does not read this field, because
     * its local timeout comes from getTimeoutMillis() instead.
     */
    public int timeout;
    public ChannelResponseHandler optionHolder = new ChannelResponseHandler();

    /**
     * 加载广告回调
     *
     * @param resp response
     */
    public abstract void onLoaded(List<T> resp);

    /**
     * Empty hook, called by the interstitial load's onSplashExpose callback with the ad cast to T;
     * that callback neither adds the ad to a pool nor drops its request id.
     */
    public void onAdReady(T resp) {

    }

    /**
     * Called from every load's onFailed with the failed request; the request id is removed only
     * after this returns.
     */
    public abstract void onLoadFailed(int code, String msg, AdRequest req);

    @Override
    public void onAdError4(int code, String msg) {

    }

    /**
     * The base answer is false for every ad; pools that judge availability override it.
     */
    public boolean isAvailable(T resp) {
        return false;
    }

    public void addToPool(T response) {
        // Both the flag and the append happen under the pool lock, so a reader copying the pool
        // never sees the ad without its flag. The ad is appended unsorted; insertSortedToPool does
        // the ordering.
        synchronized (pool) {
            // removeFromPool checks this flag first. It overwrites any earlier flag, so an ad
            // later added to the shared pool can no longer be removed from this one.
            response.getAdData().getExtra().poolFlag = PoolFlags.NORMAL_FLAG;//设置为常规广告
            pool.add(response);
        }
    }

    public void addToSharedPool(T response) {
        synchronized (sharedPool) {
            // The flag is overwritten the same way, so an ad is removable only from the list it
            // was last added to.
            response.getAdData().getExtra().poolFlag = PoolFlags.SHARED_FLAG;//设置为共用广告
            sharedPool.add(response);
        }
    }

    /**
     * 清空缓存池
     */
    public void clearPool() {
        // Only the normal pool is emptied, and its ads are dropped without destroy being called on
        // them.
        synchronized (pool) {
            pool.clear();
        }
    }

    /**
     * Lets every cached ad of both pools release what it caches (AdController.releaseCache).
     */
    public void releaseCache() {
        // Both pools are copied under their own locks, one after the other, so the releaseCache
        // calls below run while neither lock is held.
        List<T> all = new ArrayList<>();
        synchronized (pool) {
            all.addAll(pool);
        }
        synchronized (sharedPool) {
            all.addAll(sharedPool);
        }
        for (T ad : all) {
            ad.releaseCache();
        }
    }

    public void clearSharedPool() {
        synchronized (sharedPool) {
            sharedPool.clear();
        }
    }

    /**
     * Builds, but does not finish, a request builder, so the caller can still set more on it.
     * Without contentConfig the defaults hold: no material notify, siteCfgId 1, dislike 0, an
     * empty extra map and no browser jump.
     */
    public AdRequest.AdRequestBuilder buildAdRequest(AdContentItem content, AdConfig item, int adType, int width, int height, ViewParams option) {
        HashMap<String, String> extraDic = new HashMap<>();
        boolean showMatNotify = false;
        int siteCfgId = 1;
        int showDislike = 0;
        boolean showHot = false;
        if (contentConfig != null) {
            showMatNotify = contentConfig.config.enableMatNotify == 1;
            siteCfgId = contentConfig.config.siteCfgId;
            showDislike = contentConfig.config.showDislike;
            // The empty default map is replaced by the config's own extra2 map.
            extraDic = contentConfig.config.extra2;
            showHot = contentConfig.config.touchJump == 1;
        }
        // The session id comes from the slot's configKey, the pool site id from this manager's
        // siteId, and the request mode from getAdapterType().
        return new AdRequest.AdRequestBuilder().setRequestAdType(adType)
                .setSessionId(item.configKey)
                .setWay(content.getScreenType())
                .setSize(width, height)
                .setExtra(item.extra)
                .setEnableMatNotify(showMatNotify)
                .setSiteCfgId(siteCfgId)
                .setBookId(item.bookId)
                .setChapterId(item.chapterId)
                .setSiteId(item.siteId)
                .setOriginId(item.originId)
                .setRelatedSiteId(item.relatedSiteId)
                .setStartAdPosition(item.startAdPosition)
                .setPoolSiteId(siteId)
                .setDislike(showDislike)
                .setExtra2(extraDic)
                .setTtOption(option)
                .setRequestMode(getAdapterType())
                .setAdContentItem(content)
                .setApiOpenBrowser(showHot);
    }

    /**
     * The ads this pool holds (normal and shared); pools that count otherwise override it.
     */
    public int getAdCount() {
        // The sum of both list sizes, read without locks; for example, 3 normal and 2 shared ads
        // give 5.
        return getPoolAndSharedCount();
    }

    @Override
    public int getPoolSize() {
        // Routed through getAdCount, so a pool that overrides the count also changes the size
        // AdManager sees.
        return getAdCount();
    }

    public boolean isOptimizedPool() {
        // False when there is no adapter, because instanceof is false for null.
        return adapter instanceof OptimizedAdPool;
    }

    /**
     * The next layer of ad sources that the request strategy hands out for a request from site
     * originId; the strategy marks itself finished when none is left (see isAdapterLoaded).
     */
    @Override
    public List<AdContentItem> getAdList(int originId) {
        // Without an adapter, the ad list comes from AdManager's own version.
        if (adapter == null) {
            return super.getAdList(originId);
        }
        return adapter.fetchAds(originId, siteId);
    }

    /**
     * No source of the layer may be requested: the waiting requests are told there is no ad.
     */
    public void onNoAd() {
        onError(20005, AdErrorCode.NO_AD);
    }

    /**
     * The best ad over both pools after filtering, left in its pool; null when there is none
     * (the "default slot" ad.popup.AdConfig reads the top eCPM from).
     */
    public T createDefaultSlot() {
        return getNextAd();
    }

    public T getNextAd() {
        // Works on a snapshot of both pools, each taken under its own lock. The chosen ad stays in
        // its list; taking it out is up to the caller through removeFromPool or
        // removeFromSharedPool, which go by the ad's poolFlag.
        List<T> all = new ArrayList<>();
        synchronized (pool) {
            all.addAll(pool);
        }
        synchronized (sharedPool) {
            all.addAll(sharedPool);
        }
        // filterAds is given the copy, not the pools themselves.
        filterAds(all);
        // An empty list after filtering yields null, so pickBestAd never sees an empty list.
        return all.isEmpty() ? null : pickBestAd(all);
    }

    /**
     * How long a shown (not preload) request waits for the running requests before onTick
     * serves it from what the pool holds; 0 waits for the round to end.
     */
    public int getTimeoutMillis() {
        // With the base value 0, requestAd schedules no tick at all.
        return 0;
    }

    /**
     * The one pending onTick. A new shown request cancels the earlier one before scheduling, so
     * only the latest request's tick runs.
     */
    public Cancelable tickTask;

    /**
     * True while the pool hands a waiting request its ad; pools set it around the fill.
     */
    public boolean fitting;

    public void setFitting(boolean fitting) {
        this.fitting = fitting;
    }

    /**
     * The site a request of siteId waits under; a pool shared by several sites maps them to one.
     */
    public int resolveSiteId(int siteId) {
        return siteId;
    }

    /**
     * The configuration a starting request brings; kept as the site's request configuration.
     */
    public void onSlotReady(AdConfig slot) {
        // Overwrites siteConfig on every start, so the latest request's configuration wins.
        siteConfig = slot;
    }

    @Override
    public void onStart(Context context, AdConfig config) {
        // The configuration is stored and onPrepare runs before the super start, so the super call
        // already sees the new siteConfig.
        onSlotReady(config);
        onPrepare();
        super.onStart(context, config);
    }

    /**
     * Runs once getTimeoutMillis() after a shown request started; pools serve the waiting request
     * here.
     */
    public void onTick() {
    }

    @Override
    public void requestAd(Context context, AdConfig config, boolean preload, AdLoadListener listener) {
        // The request is started by AdManager first; the tick is scheduled only after that.
        super.requestAd(context, config, preload, listener);
        int timeout = getTimeoutMillis();
        // Preload requests, and any timeout of 0 or less, schedule nothing. For example, a timeout
        // of 1500 runs onTick once, 1500 later.
        if (!preload && timeout > 0) {
            if (tickTask != null) {
                // Cancelling first keeps two shown requests in a row from producing two ticks.
                tickTask.cancel();
            }
            // onTick runs on the background dispatcher, not on the main thread.
            tickTask = AsyncExecutor.schedule(Dispatcher.BACKGROUND, this::onTick, timeout);
        }
    }

    @Override
    public void release() {
        super.release();
        // Clearing the reference after cancelling lets a later requestAd start without cancelling
        // a task that has already ended.
        if (tickTask != null) {
            tickTask.cancel();
            tickTask = null;
        }
    }

    public int getPoolAndSharedCount() {
        return getPoolCount() + getSharedPoolCount();
    }

    public int getPoolCount() {
        // Both counts read the list size without its lock, so the value can lag behind a
        // concurrent add.
        return pool.size();
    }

    public int getSharedPoolCount() {
        return sharedPool.size();
    }

    // 存储当前正在展示的广告列表
    public List<AdController> showingAds = new ArrayList<>();

    /**
     * 获取当前正在展示的广告列表
     *
     * @return 当前正在展示的广告列表
     */
    public @NonNull List<AdController> getShowingAds() {
        // Returns the live list, not a copy, so callers' changes show up here. None of the
        // showing-list methods synchronize.
        return showingAds;
    }

    /**
     * 清空当前正在展示的广告列表
     */
    public void clearShowingAds() {
        showingAds.clear();
    }

    /**
     * 设置当前正在展示的广告列表（会先清空再添加）
     *
     * @param showAds 新的正在展示的广告列表
     */
    public void setShowingAds(@NonNull List<AdController> showAds) {
        // If showAds is this same list, clearing it first leaves it empty.
        showingAds.clear(); // 清空旧的展示列表
        showingAds.addAll(showAds); // 添加新的展示列表
    }


    /**
     * 加载原生广告到缓存池
     */
    public void loadNativeAd(AdRequest slot) {
        // With no handler, nothing is requested and no callback fires, so removeRequestId is not
        // called for this request.
        final AdLifecycleListener item = createSlotHandler(slot);
        if (item == null) {
            return;
        }
        item.onAdFail(appContext, slot, new TemplateAdRenderer() {
            @Override
            public void bindTemplate(TemplateAdView resp) {
                // A raw list lets the template ad pass into onLoaded(List<T>) without a
                // compile-time check of T.
                List responses = new ArrayList<>();
                responses.add(resp);
                onLoaded(responses);
                // The request id is read back from the loaded ad's own slot, not from the slot
                // argument.
                removeRequestId(resp.getAdData().getAdSlot().requestId);
            }

            @Override
            public void onFailed(int code, String msg, AdRequest slot) {
                AbsPoolManager.this.onLoadFailed(code, msg, slot);
                removeRequestId(slot.requestId);
            }

            @Override
            public void onError(int code, String msg, AdRequest slot) {
                // Errors are only logged. Unlike onFailed, they do not drop the request id.
                AdLogHelper.logAdError(this, code, msg, slot);
            }

            @Override
            public void onAdLoaded(AdController resp) {
                // Only reports the exposure; the ad reaches onLoaded solely through bindTemplate.
                AdLogHelper.reportAdExpose(this, resp);
            }
        });
    }

    /**
     * 加载模版渲染广告到缓存池
     */
    public void loadExpressAd(AdRequest slot) {
        final AdLifecycleListener item = createSlotHandler(slot);
        if (item == null) {
            return;
        }
        // The same flow as the native load, started through onAdTimeout on the handler.
        item.onAdTimeout(appContext, slot, new TemplateAdRenderer() {
            @Override
            public void bindTemplate(TemplateAdView resp) {
                List responses = new ArrayList<>();
                responses.add(resp);
                onLoaded(responses);
                removeRequestId(resp.getAdData().getAdSlot().requestId);
            }

            @Override
            public void onFailed(int code, String msg, AdRequest slot) {
                AbsPoolManager.this.onLoadFailed(code, msg, slot);
                removeRequestId(slot.requestId);
            }

            @Override
            public void onError(int code, String msg, AdRequest slot) {
                AdLogHelper.logAdError(this, code, msg, slot);
            }

            @Override
            public void onAdLoaded(AdController resp) {
                AdLogHelper.reportAdExpose(this, resp);
            }
        });
    }

    /**
     * 加载模版渲染广告到缓存池
     */
    public void loadMultiAd(AdRequest slot) {
        final AdLifecycleListener item = createSlotHandler(slot);
        if (item == null) {
            return;
        }
        // The same template flow again, started through onAdCancel.
        item.onAdCancel(appContext, slot, new TemplateAdRenderer() {
            @Override
            public void bindTemplate(TemplateAdView resp) {
                List responses = new ArrayList<>();
                responses.add(resp);
                onLoaded(responses);
                removeRequestId(resp.getAdData().getAdSlot().requestId);
            }

            @Override
            public void onFailed(int code, String msg, AdRequest slot) {
                AbsPoolManager.this.onLoadFailed(code, msg, slot);
                removeRequestId(slot.requestId);
            }

            @Override
            public void onError(int code, String msg, AdRequest slot) {
                AdLogHelper.logAdError(this, code, msg, slot);
            }

            @Override
            public void onAdLoaded(AdController resp) {
                AdLogHelper.reportAdExpose(this, resp);
            }
        });
    }

    /**
     * 加载视频广告到缓存池
     */
    public void loadVideoAd(AdRequest slot) {
        final AdLifecycleListener item = createSlotHandler(slot);
        if (item == null) {
            return;
        }
        // The same flow with a full-screen holder; bindCore hands the FullScreenAdCore to
        // onLoaded.
        item.onConfigLoad(appContext, slot, new FullScreenAdHolder() {
            @Override
            public void bindCore(FullScreenAdCore resp) {
                List responses = new ArrayList<>();
                responses.add(resp);
                onLoaded(responses);
                removeRequestId(resp.getAdData().getAdSlot().requestId);
            }

            @Override
            public void onFailed(int code, String msg, AdRequest slot) {
                AbsPoolManager.this.onLoadFailed(code, msg, slot);
                removeRequestId(slot.requestId);
            }

            @Override
            public void onError(int code, String msg, AdRequest slot) {
                AdLogHelper.logAdError(this, code, msg, slot);
            }

            @Override
            public void onAdLoaded(AdController resp) {
                AdLogHelper.reportAdExpose(this, resp);
            }
        });
    }

    /**
     * 加载Draw广告到缓存池
     */
    public void loadDrawAd(AdRequest slot) {
        final AdLifecycleListener item = createSlotHandler(slot);
        if (item == null) {
            return;
        }
        // The same flow with an insert holder; bindCore delivers an InsertAdCore.
        item.onAdProgress(appContext, slot, new InsertAdHolder() {
            @Override
            public void bindCore(InsertAdCore resp) {
                List responses = new ArrayList<>();
                responses.add(resp);
                onLoaded(responses);
                removeRequestId(resp.getAdData().getAdSlot().requestId);
            }

            @Override
            public void onFailed(int code, String msg, AdRequest slot) {
                AbsPoolManager.this.onLoadFailed(code, msg, slot);
                removeRequestId(slot.requestId);
            }

            @Override
            public void onError(int code, String msg, AdRequest slot) {
                AdLogHelper.logAdError(this, code, msg, slot);

            }

            @Override
            public void onAdLoaded(AdController resp) {
                AdLogHelper.reportAdExpose(this, resp);
            }
        });
    }

    /**
     * 加载信息流到缓存池
     */
    public void loadFeedAd(AdRequest slot) {
        final AdLifecycleListener item = createSlotHandler(slot);
        if (item == null) {
            return;
        }
        // The feed is started without appContext, and its binder may deliver several ads at once.
        item.requestFeed(slot, new NativeAdClickBinder() {
            @Override
            public void bindClickViews(@NonNull List<NativeAd2> views) {
                // Every ad of the batch is flagged as an anchor before the whole batch goes to
                // onLoaded in one call.
                List responses = new ArrayList<>();
                for (NativeAd2 resp : views) {
                    // The feed's ads are the pool's anchor ads (the chapter-end card's).
                    resp.getAdData().getExtra().anchor = true;
                    responses.add(resp);
                }
                onLoaded(responses);
                // Expects at least one ad; the request id comes from the first one.
                removeRequestId(views.get(0).getAdData().getAdSlot().requestId);
            }

            @Override
            public void onFailed(int code, String msg, AdRequest slot) {
                AbsPoolManager.this.onLoadFailed(code, msg, slot);
                removeRequestId(slot.requestId);
            }

            @Override
            public void onError(int code, String msg, AdRequest slot) {
                AdLogHelper.logAdError(this, code, msg, slot);
            }

            @Override
            public void onAdLoaded(AdController resp) {
                AdLogHelper.reportAdExpose(this, resp);
            }
        });
    }

    /**
     * 加载开屏到缓存池
     */
    public void loadSplashAd(AdRequest slot) {
        final AdLifecycleListener item = createSlotHandler(slot);
        if (item == null) {
            return;
        }
        // Also started without appContext, with the template renderer flow.
        item.canRetry(slot, new TemplateAdRenderer() {
            @Override
            public void bindTemplate(TemplateAdView resp) {
                List responses = new ArrayList<>();
                responses.add(resp);
                onLoaded(responses);
                removeRequestId(resp.getAdData().getAdSlot().requestId);
            }

            @Override
            public void onFailed(int code, String msg, AdRequest slot) {
                AbsPoolManager.this.onLoadFailed(code, msg, slot);
                removeRequestId(slot.requestId);
            }

            @Override
            public void onError(int code, String msg, AdRequest slot) {
                AdLogHelper.logAdError(this, code, msg, slot);
            }

            @Override
            public void onAdLoaded(AdController resp) {
                AdLogHelper.reportAdExpose(this, resp);
            }
        });
    }

    /**
     * 加载自渲染广告
     *
     * @param slot 广告位
     */
    public void loadBySlotType(AdRequest slot) {
        final AdLifecycleListener item = createSlotHandler(slot);
        if (item == null) {
            return;
        }
        // One callback serves whichever branch of the switch runs. It passes on all the views at
        // once, and the request id again comes from the first one.
        NativeAdClickBinder callback = new NativeAdClickBinder() {
            @Override
            public void bindClickViews(@NonNull List<NativeAd2> views) {
                List responses = new ArrayList<>();
                responses.addAll(views);
                onLoaded(responses);
                removeRequestId(views.get(0).getAdData().getAdSlot().requestId);
            }

            @Override
            public void onFailed(int code, String msg, AdRequest slot) {
                AbsPoolManager.this.onLoadFailed(code, msg, slot);
                removeRequestId(slot.requestId);
            }

            @Override
            public void onError(int code, String msg, AdRequest slot) {
                AdLogHelper.logAdError(this, code, msg, slot);
            }

            @Override
            public void onAdLoaded(AdController slot) {
                AdLogHelper.reportAdExpose(this, slot);
            }
        };
        // requestAdType picks the handler method that starts the load. A type that matches no case
        // starts nothing, so no callback fires and the request id stays.
        switch (slot.requestAdType) {
            case 62:
                item.onAdComplete(appContext, slot, callback);
                break;
            case 63:
                item.onAdLoad(appContext, slot, callback);
                break;
            case 66:
                item.onAdSkip(appContext, slot, callback);
                break;
            case 61:
                item.onAdClose(appContext, slot, callback);
                break;
            case 60:
                item.onAdVideoEnd(appContext, slot, callback);
                break;
            case 67:
                item.onAdShow(appContext, slot, callback);
                break;
            case 68:
                item.onAdReady(appContext, slot, callback);
                break;
            case 70:
                item.onAdClick(appContext, slot, callback);
                break;
        }
    }

    /**
     * 加载激励视频广告
     */
    public void loadRewardAd(AdRequest slot) {
        final AdLifecycleListener item = createSlotHandler(slot);
        if (item == null) {
            return;
        }
        // The reward flow hands the ActivityAdListener it gets to onLoaded.
        item.onAdReward(appContext, slot, new AdRequestListener() {
            @Override
            public void bindActivityListener(ActivityAdListener resp) {
                List responses = new ArrayList<>();
                responses.add(resp);
                onLoaded(responses);
                removeRequestId(resp.getAdData().getAdSlot().requestId);
            }

            @Override
            public void onFailed(int code, String msg, AdRequest slot) {
                AbsPoolManager.this.onLoadFailed(code, msg, slot);
                removeRequestId(slot.requestId);
            }

            @Override
            public void onError(int code, String msg, AdRequest slot) {
                AdLogHelper.logAdError(this, code, msg, slot);
            }

            @Override
            public void onAdLoaded(AdController resp) {
                AdLogHelper.reportAdExpose(this, resp);
            }
        });
    }

    /**
     * 加载banner广告
     */
    public void loadBannerAd(AdRequest slot) {
        final AdLifecycleListener item = createSlotHandler(slot);
        if (item == null) {
            return;
        }
        // The banner flow hands the RewardAdCallback it gets to onLoaded.
        item.onPoolConfig(appContext, slot, new RewardAdHolder() {
            @Override
            public void bindCallback(RewardAdCallback resp) {
                List responses = new ArrayList<>();
                responses.add(resp);
                onLoaded(responses);
                removeRequestId(resp.getAdData().getAdSlot().requestId);
            }

            @Override
            public void onFailed(int code, String msg, AdRequest slot) {
                AbsPoolManager.this.onLoadFailed(code, msg, slot);
                removeRequestId(slot.requestId);
            }

            @Override
            public void onError(int code, String msg, AdRequest slot) {
                AdLogHelper.logAdError(this, code, msg, slot);
            }

            @Override
            public void onAdLoaded(AdController resp) {
                AdLogHelper.reportAdExpose(this, resp);
            }
        });
    }

    /**
     * 加载插屏广告
     */
    public void loadInteractionAd(AdRequest slot) {
        final AdLifecycleListener item = createSlotHandler(slot);
        if (item == null) {
            return;
        }
        // The interstitial is the one load with a second success path: onSplashClose fills the
        // pool, while onSplashExpose only notifies onAdReady.
        item.onAdError(appContext, slot, new SplashAdRenderer() {
            @Override
            public void onSplashClose(SplashAdView resp) {
                List responses = new ArrayList<>();
                responses.add(resp);
                onLoaded(responses);
                removeRequestId(resp.getAdData().getAdSlot().requestId);
            }

            @Override
            public void onSplashExpose(SplashAdView resp) {
                // Unchecked cast to T; the wrong type would fail only where the ad is used as T.
                AbsPoolManager.this.onAdReady((T) resp);
            }

            @Override
            public void onFailed(int code, String msg, AdRequest slot) {
                AbsPoolManager.this.onLoadFailed(code, msg, slot);
                removeRequestId(slot.requestId);
            }

            @Override
            public void onError(int code, String msg, AdRequest slot) {
                AdLogHelper.logAdError(this, code, msg, slot);
            }

            @Override
            public void onAdLoaded(AdController resp) {
                AdLogHelper.reportAdExpose(this, resp);

            }
        });
    }

    /**
     * Each subclass supplies the priority for a slot value: the number of ads it holds for that
     * site (all it holds, unless a pool counts per site).
     */
    public int getSlotPriority(int slot) {
        // The slot argument is not used in the base version.
        return getAdCount();
    }

    @Override
    public void initConfig(Context context, boolean debug) {
        // Without contentConfig, the limits and timeout keep their previous values, which start at
        // 0.
        if (contentConfig != null) {
            PoolConfig poolConfig = contentConfig.config.poolConfig;
            // Without a pool config, only the timeout is updated.
            if (poolConfig != null) {
                ceilingLimit = poolConfig.cap;
                floorLimit = poolConfig.lowerCap;
                if (AdSdk.getInstance().getPlatConfig().isDebug()) {
                    String info = "拉取广告配置成功 上限: " + ceilingLimit + " 下限: " + floorLimit + " 广告位: " + siteId;
                }
            }
            timeout = contentConfig.config.timeout;
        }
    }

    /**
     * 销毁广告
     */
    public void destroyAd(AdController resp) {
        // destroy is posted to the main dispatcher, so this method returns before the ad is
        // destroyed.
        AsyncExecutor.execute(Dispatcher.MAIN, () -> {
            // The null check runs inside the task, so a null ad is simply a no-op.
            if (null != resp) {
                try {
                    resp.destroy();
                } catch (Throwable t) {
                    t.printStackTrace();
                    AppContext.report(t);
                }
            }
        });
    }

    public void logNormalPool(String msg) {
        // Walks a copy of the pool, taken without the pool lock.
        for (AdController item : new ArrayList<>(pool)) {
            AdData data = item.getAdData();
            AdSlotConfig config = data.getAdSlot().adContentItem.adContent;
            String info = "竞价 缓存池广告: " + data.getSlotId()
                    + " 类型: " + data.getAdStyle()
                    + " 配置代码位: " + data.getAdSourceName()
                    + " 实际请求代码位: " + data.getAdTitle()
                    + " 阶数: " + config.priority
                    + " 广告竞价价格: " + data.getEcpm()
                    + " 广告价格权重: " + data.getChannelType()
                    + " 广告排序价格: " + data.getSortEcpm()
                    + " 广告保价: " + data.getInsuredEcpm()
                    + " 广告尺寸: " + (item.isLoaded() ? "竖版" : "横版")
                    + " 广告请求类型：" + AdTypeNames.getAdTypeName(config.adType)
                    + " 广告展示样式：" + AdTypeNames.getStyleName(config.style)
                    + " 时间: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(data.getCreateTime()));
        }
    }

    public void logSharedPool(String msg) {
        for (AdController item : new ArrayList<>(sharedPool)) {
            AdData data = item.getAdData();
            AdSlotConfig config = data.getAdSlot().adContentItem.adContent;
            String info = "共用 缓存池广告: " + data.getSlotId()
                    + " 类型: " + data.getAdStyle()
                    + " 配置代码位: " + data.getAdSourceName()
                    + " 实际请求代码位: " + data.getAdTitle()
                    + " 阶数: " + config.priority
                    + " 广告竞价价格: " + data.getEcpm()
                    + " 广告价格权重: " + data.getChannelType()
                    + " 广告排序价格: " + data.getSortEcpm()
                    + " 广告保价: " + data.getInsuredEcpm()
                    + " 广告尺寸: " + (item.isLoaded() ? "竖版" : "横版")
                    + " 广告请求类型：" + AdTypeNames.getAdTypeName(config.adType)
                    + " 广告展示样式：" + AdTypeNames.getStyleName(config.style)
                    + " 时间: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(data.getCreateTime()));
        }
    }

    /**
     * The list rules hand each dropped ad on here (see AdListCallback.replaceAd).
     */
    @Override
    public void replaceAd(T resp, T now) {
        // Every ad that the list rules drop goes to onAdCompared, together with the ad it was
        // compared against.
        onAdCompared(resp, now);
    }

    public void onAdCompared(T resp, T now) {
        // The base version destroys the dropped ad and ignores now; pools that keep dropped ads
        // override this.
        destroyAd(resp);
    }

    /**
     * 从缓存池中移除广告
     *
     * @param response 广告数据
     */
    public void removeFromPool(T response) {
        // An ad flagged for another list returns at once, without searching this one.
        if (response.getAdData().getExtra().poolFlag != PoolFlags.NORMAL_FLAG) {
            return;
        }
        synchronized (pool) {
            Iterator<T> iterator = pool.iterator();
            while (iterator.hasNext()) {
                T item = iterator.next();
                // Matches by identity, not equals, and removes only the first occurrence.
                if (item == response) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    /**
     * 从共用缓存池中移除广告
     *
     * @param response 广告数据
     */
    public void removeFromSharedPool(T response) {
        // Same rule as removeFromPool, keyed on the shared flag.
        if (response.getAdData().getExtra().poolFlag != PoolFlags.SHARED_FLAG) {
            return;
        }
        synchronized (sharedPool) {
            Iterator<T> iterator = sharedPool.iterator();
            while (iterator.hasNext()) {
                T item = iterator.next();
                if (item == response) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    /**
     * 整理排序缓存池
     */
    public void insertSortedToPool(T opt) {
        // addSorted runs while the pool lock is held: the invalid ads leave the pool through
        // replaceAd against opt (the best ad), which may be null. poolFlag is left unchanged.
        synchronized (pool) {
            addSorted(pool, opt);
        }
    }

    /**
     * 整理排序转移缓存池
     */
    public void insertSortedToSharedPool(T opt) {
        // Sorted under the shared pool's lock, and poolFlag is not set here, so the ad needs
        // SHARED_FLAG already to be removable later.
        synchronized (sharedPool) {
            addSorted(sharedPool, opt);
        }
    }
}
