/*
 * Answers questions about reward-video sites from their loaders in AdSiteRegistry and from
 * AdLocalStore, and starts reward-video requests. The config getters fall back to defaults when a
 * site has no loader or no content config: 0 for the daily limit, price and coin, and 20 for the
 * period. Every show method ends in createRewardAd, which builds a RewardVideoAd2.
 * showWithListener adds a listener and forced preload before binding the activity, and
 * AdCacheManager uses it through showWithLoadState.
 */
package ad.popup;

import android.app.Activity;

import app.ad.manager.AdManager;
import app.ad.manager.AdSiteRegistry;
import ad.cache.pool.AbsPoolManager;
import ad.view.event.AdVisibilityListener;
import app.reward.ad.RewardVideoAd2;
import app.reward.model.UserPromptRecord;
import ad.local.store.AdLocalStore;

public class AdConfig {
    public static AdConfig INSTANCE = new AdConfig();

    private AdConfig() {
    }

    public static AdConfig getInstance() {
        return INSTANCE;
    }

    private static final String TAG = "AdRewardController";

    /**
     * A limit of 0 means no limit. With a limit of 5, four recorded views pass and a fifth fails.
     */
    public boolean isRewardLimitOk(int siteId) {
        int dayLimit = getDailyLimit(siteId);
        UserPromptRecord promptRecord = AdLocalStore.getRewardVideoViewTimes(siteId);
        return dayLimit == 0 || promptRecord.getTimes() < dayLimit;
    }

    public RewardVideoAd2 createRewardAd(int siteId, int bookId, int chapterId, int uReadTime, String extra) {
        return new RewardVideoAd2(siteId, bookId, chapterId, extra, uReadTime);
    }


    public boolean isSiteReady(int siteId) {
        AdManager loader = AdSiteRegistry.getInstance().getLoader(siteId);
        return loader != null && loader.hasContentConfig();
    }

    public int getDailyLimit(int siteId) {
        AdManager loader = AdSiteRegistry.getInstance().getLoader(siteId);
        return loader != null && loader.hasContentConfig()
                ? loader.contentConfig.config.clickRewardTimes : 0;
    }

    /**
     * The default of 20 applies only without a loader or config; a configured 0 is returned as it
     * is, and AdCacheManager treats that as disabled.
     */
    public int getPeriod(int siteId) {
        AdManager loader = AdSiteRegistry.getInstance().getLoader(siteId);
        return loader != null && loader.hasContentConfig()
                ? loader.contentConfig.config.clickRewardInterval : 20;
    }

    /** The ad-free minutes a reward video of the site grants (its period). */
    public int getMinVip(int siteId) {
        return getPeriod(siteId);
    }

    /** The coins a reward video of the site grants: the "coin" value of its config's extra values; 0 for none. */
    public int getCoin(int siteId) {
        AdManager loader = AdSiteRegistry.getInstance().getLoader(siteId);
        if (loader == null || !loader.hasContentConfig() || loader.contentConfig.config.extra2 == null) {
            return 0;
        }
        // A missing "coin" key yields null, which parseInt rejects with NumberFormatException, so
        // it also gives 0.
        try {
            return Integer.parseInt(loader.contentConfig.config.extra2.get("coin"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getMaxEcpm() {
        // Casts the loader registered under 667 to AbsPoolManager and calls createDefaultSlot
        // twice, once to test it and once to read the eCPM. No loader or no slot gives -1.
        AbsPoolManager loader = (AbsPoolManager) AdSiteRegistry.getInstance().getLoader(667);
        if (loader == null) return -1;
        return loader.createDefaultSlot() != null ? loader.createDefaultSlot().getAdData().getEcpm() : -1;
    }

    public int getPrice(int siteId) {
        AdManager loader = AdSiteRegistry.getInstance().getLoader(siteId);
        // 0 without a loader or config, so with an empty pool (-1) hasQualifiedAd still fails.
        return loader != null && loader.hasContentConfig()
                ? loader.contentConfig.config.ecpm : 0;
    }

    public int getAdapterKindOf667() {
        AdManager loader = AdSiteRegistry.getInstance().getLoader(667);
        // 0 when nothing is registered under 667.
        return loader != null ? loader.getAdapterType() : 0;
    }

    /**
     * 当前是否在免广告有效期内.
     */
    public boolean isRewardFreePeriod() {
        // The stored value is an end time in milliseconds; ad-free holds only while now is before
        // it.
        long endTime = AdLocalStore.getRewardVideoViewTime();
        return System.currentTimeMillis() < endTime;
    }

    /**
     * 展示激励视频广告的公共方法。
     */
    public void showRewardAd(Activity activity, int bookId, int chapterId, int siteId) {
        // Only binds the activity, with no listener and no forced preload.
        createRewardAd(siteId, bookId, chapterId, 0, "").setActivity(activity);
    }

    /**
     * Preloads the site's reward video for the book and chapter (forced preload, no listener):
     * nothing shows, an insert pool included.
     */
    public void requestAd(Activity activity, int bookId, int chapterId, int siteId) {
        show(activity, siteId, bookId, chapterId);
    }

    /**
     * 展示激励视频广告的公共方法（带监听器，强制预加载）。
     */
    public void showWithListener(Activity activity,
                                         int siteId,
                                         int bookId,
                                         int chapterId,
                                         int uReadTime,
                                         String extra,
                                         AdVisibilityListener listener) {
        // Listener and forced preload are set before bindActivity, so they are in place when the
        // activity is bound.
        createRewardAd(siteId, bookId, chapterId, uReadTime, extra)
                .setLoadListener(listener)
                .setForcePreLoad(true)
                .bindActivity(activity);
    }

    public void showWithLoadState(Activity activity,
                                  int siteId,
                                  int bookId,
                                  int chapterId,
                                  AdVisibilityListener loadStateListener) {
        showWithListener(activity, siteId, bookId, chapterId, 0, "", loadStateListener);
    }

    /**
     * 站点未就绪且未达每日上限时展示。
     */
    public void showForSite(Activity activity, int siteId) {
        // Site ids without a ready config are the only ones shown; book and chapter are passed as
        // 0.
        if (getInstance().isSiteReady(siteId) || !getInstance().isRewardLimitOk(siteId)) {
            return;
        }
        showRewardAd(activity, 0, 0, siteId);
    }

    /**
     * 未达每日上限时展示。
     */
    public void showIfAllowed(Activity activity, int bookId, int chapterId, int siteId) {
        if (!getInstance().isRewardLimitOk(siteId)) {
            return;
        }
        showRewardAd(activity, bookId, chapterId, siteId);
    }

    public void show(Activity activity,
                           int siteId,
                           int bookId,
                           int chapterId) {
        // Same as showWithListener with read time 0, empty extra and no listener; requestAd passes
        // through here.
        showWithListener(activity, siteId, bookId, chapterId, 0, "", null);
    }
}
