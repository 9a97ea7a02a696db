/*
 * Reading-page ad scene with id 3. Attaching it to an activity or calling onLoadAds requests the
 * read-init config for the current bookId, spreads the response over many ad managers and static
 * holders, and then notifies the stored callback. bookId and callback must be set before either
 * entry point runs, because the response handler calls the callback without a null check. Progress
 * setters forward chapter counts to the exit pop and full-screen insert caches, and detaching
 * clears the chapter-end config, the CPC state and both ids.
 */
package com.evveza.scene.reader;

import android.app.Activity;

import com.evveza.common.http.base.NewApiListener;
import com.evveza.scene.base.AdVirtualScene;

import java.util.List;

import ad.popup.AppListMatcher;
import ad.popup.RewardCache;
import ad.page.manager.InsertAdManager;
import app.ad.popexit.ExitPopAdManager;
import app.ad.popexit.ExitReadPopAd;
import ad.config.cache.AdConfigCache;
import app.ad.manager.AdSiteRegistry;
import ad.local.store.AdLocalStore;
import ad.cpc.sort.CpcManager;
import ad.cpc.sort.FullScreenStrategy;
import ad.fullscreen.FullScreenAdManager;
import ad.fullscreen.cache.FullInsertAdCache;
import app.cache.ClearGdtAdHelper;
import app.ad.config.ConfigApplier;
import app.ad.config.ConfigHolder;
import app.ad.config.ShoppingAdMatcher;
import app.ad.runtime.AdRuntimeConfig;
import app.ad.config2.AdInitConfig;
import app.ad.config.bean.AdChapterBean;
import app.ad.config.bean.AdChapterListCfg;
import app.ad.config.bean.DynamicReqCfg;
import app.ad.config.bean.PdfcCfg;
import app.ad.request.AdConfigLoader;
import app.ad.request.AdRequester;
import app.ad.request.ReadInitCallback;
import ad.manager.AdManager;
import app.ad.control.clipboard.ClipboardControl;
import app.ad.site.AdSiteManager;

public class YYAdRead extends AdVirtualScene implements AdRequester {
    public int bookId;

    public int chapterId;
    public DynamicReqCfg config;
    public boolean adEnabled = false;

    public ReadInitCallback callback;

    public YYAdRead() {
        super(3);
    }


    @Override
    public void observeActivity(Activity activity) {
        // super attaches the lifecycle first, so the later ON_DESTROY reaches the detachLifecycle
        // override below.
        super.observeActivity(activity);
        // Only this entry point passes true, so the CPC manager is started on first attach but not
        // on later onLoadAds reloads.
        loadReadConfig(bookId, callback, true);
        loadAd(bookId);
        new ClipboardControl().fetchAndCopy(activity);
        AdConfigCache.getInstance().fetchAdForOrigin(87, 87, null);
    }

    @Override
    public void detachLifecycle() {
        super.detachLifecycle();
        AdRuntimeConfig.setChapterEndConfig(null);
        CpcManager.getInstance().resetState();
        // With the ids reset to 0, a later attach must set bookId again before it loads anything.
        setBookId(0);
        setChapterId(0);
    }

    @Override
    public void onLoadAds() {
        super.onLoadAds();
        loadReadConfig(bookId, callback, false);
        loadAd(bookId);
        AdConfigCache.getInstance().fetchAdForOrigin(87, 87, null);
    }


    /**
     * Issues the read-init request for bookId; the listener captures callback and needStartCPC
     * from this call, not from the fields at response time.
     */
    private void loadReadConfig(int bookId, ReadInitCallback callback, boolean needStartCPC){
        requestReadInit(bookId, new NewApiListener<AdInitConfig>() {
            @Override
            public void onSuccess(AdInitConfig value) {
                //广告配置数据为空
                if (value == null) {
                    // An empty response applies nothing and never reaches the callback; onFailure
                    // likewise does nothing.
                    return;
                }
                FullScreenStrategy.getInstance().setConfig(value.touchCfg);
                if (needStartCPC) {
                    CpcManager.getInstance().start();
                }
                ConfigApplier.apply(value.secondOrderList);
                ClearGdtAdHelper.saveClearNotTodayAd(value.clearAdGdtCfg);
                AdRuntimeConfig.setNormalAdConfig(value.startBookAd);

                //更新广告配置
                ConfigHolder.updateConfigs(value.multiCfg);
                ConfigHolder.setMode(value.cmifs);
                ShoppingAdMatcher.setConfig(value.commerceAdCfg);

                setConfig(value.dynamicReqCfg);
                setReadMode(value.isShowCancelAdsBtn);

                // Loaders registered under 75 and 80 get their hover configs only when they are
                // InsertAdManager instances; any other loader type is skipped.
                app.ad.manager.AdManager<?> hoverManager = AdSiteRegistry.getInstance().getLoader(75);
                if (hoverManager instanceof InsertAdManager){
                    ((InsertAdManager) hoverManager).setHoverConfig(value.chapterHoverCfg);
                }

                app.ad.manager.AdManager<?> popManager = AdSiteRegistry.getInstance().getLoader(80);
                if (popManager instanceof InsertAdManager){
                    ((InsertAdManager)popManager).setHoverConfig(value.readChapterPopCfg);
                }

                RewardCache.getInstance().setReadAdCfg(value);
                AppListMatcher.getInstance().setAppListCfg(value.appListCfg);
                AdRuntimeConfig.setWindowConfig(value.buckaCfg);
                AdRuntimeConfig.setSwitchConfig(value.trafficCfg);
                updateAdConfig(value.pdfcCfg);

                FullScreenAdManager.getInstance().setTouchCfg(value.treasureBoxCfg);

                List<AdChapterBean> adChapterBeans = value.adChapter;
                // The chapter list is wrapped in a holder object before it is saved locally.
                AdChapterListCfg adChapterListCfg = new AdChapterListCfg();
                adChapterListCfg.adChapter = adChapterBeans;
                AdLocalStore.saveReadRewardConfig(adChapterListCfg);

                AdRuntimeConfig.setEnabled(value.isAdClosed);
                AdRuntimeConfig.setChapterEndConfig(value.chapterEndAd);
                // Called last, so the callback sees every config above already applied.
                callback.onInitLoaded(value);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
            }
        });
        // These two run right after the request is issued, without waiting for its response.
        AdManager.getInstance().getUserLevel().refreshPopConfigs();
        FullInsertAdCache.getInstance().loadConfig();
    }

    @Override
    public void requestReadInit(int bookId, NewApiListener<AdInitConfig> cb) {
        AdConfigLoader.requestReadInit(this, bookId, cb);
    }

    /** Loads the CPC place values of the book (CpcManager's ranking config). */
    @Override
    public void loadAd(int bookId) {
        AdConfigLoader.loadAd(this, bookId);
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public void setCallback(ReadInitCallback callback) {
        this.callback = callback;
    }

    public void setConfig(DynamicReqCfg config) {
        this.config = config;
    }

    public DynamicReqCfg getConfig() {
        return config;
    }

    /** The dynamic request config, under the name the request strategy reads it. */
    public DynamicReqCfg getDynamicRequestConfig() {
        return config;
    }

    public boolean isAdEnabled() {
        return adEnabled;
    }


    public void updateAdConfig(PdfcCfg pdfcCfg) {
        if (pdfcCfg != null) {
            // Only slideSwitch 2 enables ads and any other value disables them; a null config
            // keeps the previous state.
            adEnabled = pdfcCfg.slideSwitch == 2;
        }
    }

    public boolean isReadMode() {
        // readMode is static, so every instance reads and writes the same value, and only 1 counts
        // as read mode.
        return readMode == 1;
    }

    public static int readMode = 0;

    public void setReadMode(int readMode) {
        this.readMode = readMode;
    }

    /***
     * 刷新广告位并预加载退出弹窗广告
     */
    public void initAdSdk() {
        AdSiteManager.refreshSiteFifteen();
        ExitPopAdManager.getInstance().preloadAd();
    }

    public void updateReadProgress(int adChapterCount, int chapterId) {
        // Counts chapters past the ad chapter offset: adChapterCount 3 and chapterId 10 give 7,
        // while chapterId 2 gives -1, which is clamped to 0 for both caches.
        int chapterCount = chapterId - adChapterCount;
        ExitReadPopAd.getInstance().setChapterCount(chapterCount > 0 ? chapterCount : 0);
        FullInsertAdCache.getInstance().setReadChapterCount(chapterCount > 0 ? chapterCount : 0);
    }

    /** Sets the chapters counted toward the read-page ads (what updateReadProgress computes); 0 starts again. */
    public void setCount(int chapterCount) {
        // Unlike updateReadProgress, the value is passed on without clamping, so a negative count
        // reaches both caches.
        ExitReadPopAd.getInstance().setChapterCount(chapterCount);
        FullInsertAdCache.getInstance().setReadChapterCount(chapterCount);
    }

    public void reset() {
    }

}
