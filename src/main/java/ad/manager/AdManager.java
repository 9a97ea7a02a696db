/*
 * Holds the process-wide ad scenes (splash, hot splash, main, reader, welfare), the user activity
 * level and the platform config behind one static instance. Most of these are built lazily on
 * first get, with double-checked locking, so callers should use the getters rather than the
 * fields; welfare and the enter-app tracker are built eagerly. preload installs the reader
 * callback and then triggers loads for the reader, splash, welfare, full-screen insert and pop
 * configs. openRead later sets book, chapter and callback on that same reader scene for each book
 * opened.
 */
package ad.manager;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.evveza.common.YYLog;
import com.evveza.scene.main.YYAdMain;
import com.evveza.scene.reader.YYAdRead;
import com.evveza.scene.splash.YYAdSplash;
import com.evveza.scene.splash.hot.YYAdHotSplash;
import com.evveza.scene.welfare.YYAdWelfare;

import app.ad.request.ReadInitCallback;
import app.ad.runtime.AdRuntimeConfig;
import ad.fullscreen.cache.FullInsertAdCache;
import ad.common.AppLinkTracker;
import ad.report.AppMonitor;
import ad.local.store.AdLocalStore;
import ad.user.AppUserLevel;
import reader.ads.debug.DebugConfig;

/**
 * 管理广告的中心类。
 */
public class AdManager {

    public final String logTag = "YYAdL";

    /**
     * volatile goes with the synchronized double check: a thread that skips the lock still sees a
     * fully built scene, never a half-constructed one.
     */
    private volatile YYAdSplash splash;
    public final YYAdWelfare welfare = new YYAdWelfare();
    public YYAdMain main;
    private volatile YYAdRead read;
    private PlatConfig platConfig;
    public static AdManager instance = new AdManager();
    private volatile YYAdHotSplash hotSplash;

    public boolean enabled = true;

    //点听书
    private boolean clickListenAndRead = false;
    public boolean isClickListenAndRead() {
        return clickListenAndRead;
    }

    public void setClickListenAndRead(boolean clickListenAndRead) {
        this.clickListenAndRead = clickListenAndRead;
    }

    private final AppLinkTracker enterAppPopLoader = new AppLinkTracker();
    private AppUserLevel userLevel;

    public void disable() {
        enabled = false;
    }
    public void enable(){
        enabled = true;
    }

    public static AdManager getInstance() {
        return instance;
    }

    public void startSplash() {
        getSplash().loadCachedConfig();
    }

    private AdManager() {
    }

    public YYAdMain getMain() {
        if (main == null) {
            // Each lazy getter locks on its own product's class object, so different getters never
            // block each other. The second null check stops two threads that both saw null from
            // building two instances.
            synchronized (YYAdMain.class) {
                if (main == null) {
                    main = new YYAdMain();
                }
            }
        }

        return main;
    }

    /**
     * Book, chapter and callback are all set on the shared reader scene before observeActivity
     * starts following the activity, so the scene has them when it first reacts.
     */
    public void openRead(Activity activity,int bookId, int chapterId, @NonNull ReadInitCallback callback) {
        getRead().setBookId(bookId);
        getRead().setChapterId(chapterId);
        getRead().setCallback(callback);
        getRead().observeActivity(activity);
    }

    public YYAdRead getRead() {
        if (read == null) {
            synchronized (YYAdRead.class) {
                if (read == null) {
                    read = new YYAdRead();
                }
            }
        }

        return read;
    }

    public YYAdSplash getSplash() {
        if (splash == null) {
            synchronized (YYAdSplash.class) {
                if (splash == null) {
                    splash = new YYAdSplash();
                }
            }
        }

        return splash;
    }

    /**
     * 平台配置相关
     */
    public PlatConfig getPlatConfig(){
        // First use keeps the settings object returned by DebugConfig. setPlatform then writes
        // platform id and debug flag into that same object, which is the one every isDebug check
        // reads.
        if(platConfig==null){
            platConfig=DebugConfig.getInstance().getSettings();
        }
        return platConfig;
    }

    public YYAdHotSplash getHotSplash(){
        if(hotSplash==null){
            synchronized (YYAdHotSplash.class){
                if(hotSplash==null){
                    hotSplash=new YYAdHotSplash();
                }
            }
        }
        return hotSplash;
    }

    public AppLinkTracker getEnterAppPopLoader(){
        return enterAppPopLoader;
    }

    public AppUserLevel getUserLevel() {
        if(userLevel == null){
            synchronized (AppUserLevel.class){
                if(userLevel == null){
                    userLevel = new AppUserLevel();
                }
            }
        }
        return userLevel;
    }

    public YYAdWelfare getWelfare() {
        return welfare;
    }

    /**
     * Goes through getPlatConfig so the settings object exists before setConfig writes into it.
     */
    public void setPlatform(int platId,boolean isDebug){
        getPlatConfig().setConfig(platId,isDebug);
    }

    public boolean isFeatureOn() {
        return AdRuntimeConfig.isEnabled();
    }

    /**
     * Whether reward videos are off: they are while the ad feature is off (the server's ad switch,
     * see isFeatureOn). The reader offers its reward-video entries (listening, TTS) only otherwise.
     */
    public boolean isRewardVideoDisabled() {
        return !isFeatureOn();
    }

    /**
     * The main screen joins the ad layer: its scene (getMain(), the enter-app pop) follows the
     * activity's lifecycle, once. The two ints the main screen passes (15, 95) select nothing in
     * this ad layer's main scene; they are kept for the caller.
     */
    public void attach(Activity activity, int first, int second) {
        getMain().observeActivity(activity);
    }

    /**
     * The main screen is back: its scene attaches again if a destroy had detached it (while attached
     * this does nothing).
     */
    public void onResume(Activity activity) {
        getMain().observeActivity(activity);
    }

    public void setTransId(String transId) {
        AppMonitor.getInstance().setTransId(transId);
    }

    /**
     * Order matters for the reader: its callback is set before its onLoadAds. The pop config fetch
     * at the end skips the tag-overlap check and sends the current active tags text, which is null
     * until setActiveTags has run.
     */
    public void preload(@NonNull ReadInitCallback listener){
        getRead().setCallback(listener);
        getRead().onLoadAds();
        getSplash().onLoadAds();
        getWelfare().onLoadAds();
        FullInsertAdCache.getInstance().loadConfig();
        getInstance().getUserLevel().refreshPopConfigs();
    }

    /**
     * 是否显示福利商店
     * @param show true 显示商店，false 不显示商店
     */
    public void setShowWelfareShop(boolean show) {
        getWelfare().setEnabled(show);
    }

    /**
     * 设置热启开屏
     * @param hotStartSplashTime 热启开屏时间间隔
     * @param hotStartSwitch 热启开屏是否请求广告
     */
    public void setHotSplashConfig(int hotStartSplashTime,int hotStartSwitch){
        // The log is written only when setPlatform was given isDebug true. The interval is stored
        // locally, while the switch goes to the hot splash scene.
        if(getPlatConfig().isDebug()){
            YYLog.logD("YYAdL","服务器配置热启开屏间隔时间: " + hotStartSplashTime + " 热启是否请求广告: " + hotStartSwitch);
        }
        AdLocalStore.saveHotStartSplashTime(hotStartSplashTime);
        getHotSplash().setHotStartSwitch(hotStartSwitch);
    }

    /**
     * Unlike startSplash, which calls loadCachedConfig, this asks the splash scene to load its ads
     * again.
     */
    public void reloadSplash() {
        getSplash().onLoadAds();
    }
}
