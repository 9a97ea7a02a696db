/*
 * Splash ad scene with id 1 that loads the app-init ad switch config. onLoadAds requests it,
 * pushes each part into the SDK and runtime holders on success, then saves the whole response as
 * JSON on the IO dispatcher. loadCachedConfig reads that saved JSON back and re-applies only a
 * subset of those settings. The blocked-words config is kept in a field, and the ready flag
 * changes only through its setter.
 */
package com.evveza.scene.splash;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lrz.coroutine.Dispatcher;
import com.evveza.common.http.base.NewApiListener;
import com.evveza.common.io.FileManager;
import com.evveza.common.util.Util;
import com.evveza.scene.base.AdVirtualScene;

import app.ad.core.AppContext;
import ad.popup.AppListMatcher;
import ad.local.store.AdLocalStore;
import ad.fullscreen.cache.FullInsertAdCache;
import ad.reward.RewardAdManager;
import app.cache.ClearGdtAdHelper;
import app.ad.config.ConfigApplier;
import ad.report2.BiddingManager;
import app.ad.runtime.AdRuntimeConfig;
import app.ad.config2.AdSwitchConfig;
import app.ad.config.bean.BlockedWordsCfg;
import app.init.AppInitApi;
import app.init.AppInitLoader;
import ad.manager.AdManager;
import app.ads.core.AdSdk;
import sdk.task.core.executor.AsyncExecutor;

public class YYAdSplash extends AdVirtualScene implements AppInitLoader {
    public boolean ready = false;

    public YYAdSplash() {
        super(1);
    }

    @Override
    public void load(NewApiListener<AdSwitchConfig> listener) {
        AppInitApi.requestAppInit(this, listener);
    }

    @Override
    public void onLoadAds() {
        super.onLoadAds();
        load(new NewApiListener<AdSwitchConfig>() {
            @Override
            public void onSuccess(AdSwitchConfig value) {
                // A null response changes nothing, and onFailure is empty, so earlier or cached
                // settings stay in effect.
                if (value != null) {
                    //敏感词汇
                    splashConfig = value.blockedWordsCfg;
                    //竞价上报配置
                    BiddingManager.setBiddingConfigs(value.aaReportListCfg);
                    AdSdk.setOpenBrowser(value.pddAdSwitch);
                    AdLocalStore.savePddAdSwitch(value.pddAdSwitch);
                    ConfigApplier.apply(value.secondOrderList);
                    AdRuntimeConfig.setWindowConfig(value.buckaCfg);
                    AdRuntimeConfig.setDownloadDialogConfig(value.isShowDLPopup, value.touTiaoShowDlPopup);
                    AdLocalStore.saveHookAutoStartMode(value.hookAutoOpen);
                    // A missing touch config keeps whatever the reward manager already holds.
                    if (value.ivcTouchCfg != null) {
                        RewardAdManager.getInstance().setTouchCfg(value.ivcTouchCfg);
                    }
                    AppListMatcher.getInstance().setAppListCfg(value.appListCfg);
                    AdManager.getInstance().getUserLevel().setActiveTags(value.activeTagList);
                    AdRuntimeConfig.setEnabled(value.isAdClosed);
                    AdRuntimeConfig.setSpecialConfig(value.specialCfg);
                    AdRuntimeConfig.setNormalAdConfig(value.startBookAd);
                    AdRuntimeConfig.setChapterEndConfig(value.chapterEndAd);
                    AdLocalStore.saveFilterFast(value.isFilterFast);
                    ClearGdtAdHelper.saveClearNotTodayAd(value.clearAdGdtCfg);
                    // Saved after all settings are applied, storing the full response for
                    // loadCachedConfig to read back.
                    cacheConfig(value);
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
            }
        });
        // Starts at once, alongside the init request rather than after its response.
        FullInsertAdCache.getInstance().loadConfig();
    }

    /***
     * 缓存配置信息到本地
     */
    private void cacheConfig(@NonNull AdSwitchConfig bean) {
        // Runs on the IO dispatcher; any serialization or write exception is printed and
        // swallowed.
        AsyncExecutor.execute(Dispatcher.IO, ()->{
            try {
                String json = Util.Gson.toJson(bean);
                FileManager.saveYYAdInitConfig(AppContext.getContext(),json);
                if ( AdManager.getInstance().getPlatConfig().isDebug()){
                    String message = "YYAd初始化，保存配置: " + json;
                }
            }catch (Exception exception){
                exception.printStackTrace();
            }
        });
    }

    /***
     * 加载本地缓存的初始化配置
     */
    public void loadCachedConfig(){
        AsyncExecutor.execute(Dispatcher.IO, ()->{
            try {
               String json =  FileManager.getYYAdInitConfig(AppContext.getContext());
                if ( AdManager.getInstance().getPlatConfig().isDebug()){
                    String message = "YYAd初始化，获取本地配置: " + json;
                }
                // A missing or empty file skips the restore; only the download dialog, touch, app
                // list and enabled settings come back, not blocked words or bidding.
                if (!TextUtils.isEmpty(json)){
                    AdSwitchConfig config = Util.Gson.fromJson(json, AdSwitchConfig.class);
                    AdRuntimeConfig.setDownloadDialogConfig(config.isShowDLPopup, config.touTiaoShowDlPopup);
                    if (config.ivcTouchCfg != null) {
                        RewardAdManager.getInstance().setTouchCfg(config.ivcTouchCfg);
                    }
                    AppListMatcher.getInstance().setAppListCfg(config.appListCfg);
                    AdRuntimeConfig.setEnabled(config.isAdClosed);
                }
            }catch (Exception exception){
                exception.printStackTrace();
            }
        });
    }



    /**
     * 敏感词配置
     */
    public BlockedWordsCfg splashConfig;

    /**
     * The field is filled only by a successful online load and stays null until then, since the
     * cache restore does not set it.
     */
    public BlockedWordsCfg getSplashConfig() {
        return splashConfig;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }
}
