/*
 * Decides, chapter by chapter, whether a chapter-end ad may be requested for site 3, and tracks
 * the chapter that is waiting for one. onChapterChanged ignores repeated chapter ids and runs
 * tryLoadChapterAd on the IO dispatcher. tryLoadChapterAd applies canShowChapterAd (daily cap,
 * pop-time rule, chapter spacing, VIP and gating) and then calls attachActivity, which checks
 * again and requests at most once per chapter id until release. pendingChapter and previousChapter
 * record the waiting chapter and the last one marked shown, and setAdState moves them forward.
 * getBestAd takes the first pooled ad for the site.
 */
package ad.chapterend.config;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lrz.coroutine.Dispatcher;
import com.evveza.common.YYLog;
import com.evveza.common.YYUtils;
import com.evveza.common.database.YYKv;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ad.local.store.AdLocalStore;
import ad.model.core.render.AdRenderable;
import ad.pool.AdPoolManager;
import ad.report.AdReportHelper;
import ad.view.AdConfig;
import ad.view.AdPageBase;
import ad.view.container.ContainerAdListener;
import app.ad.core.AppContext;
import app.ad.core.AdController;
import app.ad.manager.AdManager;
import app.ad.manager.AdSiteRegistry;
import app.ad.runtime.AdRuntimeConfig;
import app.ad.config.bean.PopTimeCfg;
import app.cache.ReadAdGate;
import app.conf.AdRewardCacheConfig;
import sdk.task.core.executor.AsyncExecutor;
import app.platform.PlatformManager;
import app.reader.bean.ChapterReadState;
import app.base.service.ServiceLocator;

public class ChapterEndAdLoader
        extends AdPageBase<AdRenderable, ContainerAdListener> {

    /**
     * Supplies the readiness flag and read state that isChapterBlocked passes to the manager.
     */
    private AdStateListener stateListener;
    /**
     * Holds the chapter ids attachActivity has already requested; duplicates are skipped, and
     * release clears the set.
     */
    public Set<Integer> shownChapterIds;
    /**
     * Starts at 0, so a first onChapterChanged for chapter id 0 is treated as a repeat and
     * ignored.
     */
    private int lastChapterId;
    /**
     * The chapter waiting for an ad, with its ChapterAdState; null when nothing is pending.
     */
    private PendingChapter pendingChapter;
    /**
     * The chapter last marked as shown. tryLoadChapterAd uses it to decide whether a chapter that
     * fails the checks still becomes pending.
     */
    private PendingChapter previousChapter;
    public String tag = "YYPageChapterEnd";
    /**
     * The count under this key is only read in this class, through AdLocalStore, and compared
     * against the config's timeLimit.
     */
    public static final String EXPOSED_COUNT_KEY =
            "chapter_end_exposed_ad_count";

    public ChapterEndAdLoader(int bookId, int chapterId) {
        super(3, bookId, chapterId);
        shownChapterIds = new HashSet<>();
        setManager(AdSiteRegistry.getInstance()
                .registerLoader(3, AdPoolManager.class));
        configBuilder = new AdConfig.Builder()
                .setSiteId(siteId)
                .setBookId(this.bookId)
                .setChapterId(this.chapterId)
                .setOriginId(siteId)
                .setExtra("");
    }

    /**
     * popTime 1 allows ads only on the day of the first recorded check. An empty stored date, or
     * one equal to today, stores today and returns true. For example, a first check on day D
     * stores D, and on any later day the stored D no longer matches. popTime 2 always allows. Any
     * other value returns false.
     */
    private boolean checkPopTimeRule(int popTime) {
        if (popTime == 1) {
            String firstRecord = YYKv.getStringValueWithID(
                    "yyad_kv_id",
                    "chapter_end_app_first_boot_time",
                    ""
            );
            String today = YYUtils.getSimpleDate();
            YYLog.logD(tag,
                    "\u914d\u7f6e\u4e3a\u9996\u65e5\u5f39\u51fa\uff0c\u662f\u9996\u6b21\u5b89\u88c5\uff0c\u8bb0\u5f55\u9996\u6b21\u542f\u52a8\u65f6\u95f4: "
                            + firstRecord + " \u5f53\u524d\u65f6\u95f4: " + today);
            if (TextUtils.isEmpty(firstRecord)
                    || firstRecord.equals(today)) {
                YYKv.putStringValueWithID(
                        "yyad_kv_id",
                        "chapter_end_app_first_boot_time",
                        today
                );
                return true;
            }
        } else if (popTime == 2) {
            YYLog.logD(tag,
                    "\u914d\u7f6e\u4e3a\u4e0d\u9650\u5236\uff0c\u8ba4\u4e3a\u6ee1\u8db3\u6761\u4ef6");
            return true;
        }

        PlatformManager.getInstance().getPlatConfig().isSwitchOn();
        return false;
    }

    private int getExposedAdCount() {
        // Reads the stored count for EXPOSED_COUNT_KEY; nothing in this class increments it.
        return AdLocalStore.getDailyCountByKey(EXPOSED_COUNT_KEY);
    }

    /**
     * True means no ad for this chapter: either the read gate's check returns true or the manager
     * refuses the chapter. stateListener must be set before this runs.
     */
    private boolean isChapterBlocked(int chapterNo, AdManager<? extends AdController> manager) {
        // chapterNo is passed unchanged to both the read gate and the manager, and the gate is
        // checked first, so the manager is consulted only when the gate returns false.
        return ReadAdGate.getInstance().isChapterAllowed(bookId, chapterNo)
                || !manager.isChapterAdAllowed(stateListener.isReady(), chapterNo,
                stateListener.getAd());
    }

    /**
     * checkState is the isTransition flag from onChapterChanged. When the chapter passes, it
     * becomes pending IDLE, previousChapter is cleared, and attachActivity runs. With checkState
     * set, the pending entry is then dropped and the chapter is recorded in previousChapter as
     * SHOWN.
     */
    private void tryLoadChapterAd(
            int bookId,
            int chapterId,
            Activity activity,
            boolean checkState
    ) {
        boolean canShow = canShowChapterAd(bookId, chapterId);
        if (canShow) {
            pendingChapter = new PendingChapter(
                    chapterId,
                    ChapterAdState.STATE_IDLE
            );
            previousChapter = null;
            // This must be set before attachActivity, because attachActivity reads chapterId for
            // gating, for duplicate tracking and for the built config.
            this.chapterId = chapterId;
            attachActivity(activity);
            if (checkState) {
                pendingChapter = null;
                previousChapter = new PendingChapter(
                        chapterId,
                        ChapterAdState.STATE_SHOWN
                );
            }
        } else {
            String msg = "\u5f53\u524d\u7ae0\u4e0d\u6ee1\u8db3\u6761\u4ef6\uff0c"
                    + (previousChapter != null
                    ? "\u5224\u65ad\u524d\u4e00\u4e2a\u884c\u4e3a\u7ae0\u951a\u70b9\u72b6\u6001: "
                    + previousChapter.state
                    : "\u524d\u4e00\u4e2a\u884c\u4e3a\u7ae0\u4e3a\u7a7a");
            // A chapter that fails the checks still becomes pending IDLE, but only when this is
            // not a transition and some earlier chapter was recorded as shown.
            if (!checkState && previousChapter != null) {
                pendingChapter = new PendingChapter(
                        chapterId,
                        ChapterAdState.STATE_IDLE
                );
            }
        }
    }

    /**
     * Results from requestAd are not handled by this loader.
     */
    @Override
    public void onAdsLoaded(List<AdRenderable> responses) {
        // no-op
    }

    @Override
    public void onInit(Context context) {
        // no-op
    }

    @Override
    public void onError(int code, String message) {
        // no-op
    }

    @Override
    public void show(Context context, boolean preLoadConfig, boolean onlyRedirect) {
        // no-op
    }

    @Override
    public void onClose() {
        // no-op
    }

    public interface AdStateListener {
        ChapterReadState getAd();

        boolean isReady();
    }

    /**
     * The numeric order differs from the order of the names: LOADED is 2 and SHOWN is 3.
     */
    public interface ChapterAdState {
        int STATE_IDLE = 1;
        int STATE_SHOWN = 3;
        int STATE_LOADED = 2;
    }

    /**
     * Pairs a chapter id with one of the ChapterAdState values; its fields can be changed in
     * place.
     */
    public static final class PendingChapter {
        public int chapterId;
        public int state;

        public PendingChapter(int idx, int state) {
            this.chapterId = idx;
            this.state = state;
        }
    }

    /**
     * Nothing happens when no chapter is pending, or once the pending chapter has reached LOADED.
     * SHOWN makes the pending object also serve as previousChapter, and LOADED clears
     * previousChapter. For example, pending (7, IDLE) followed by setAdState(3) sets
     * previousChapter to that same object with state 3. A later setAdState(2) nulls
     * previousChapter and sets state 2, and every call after that is ignored.
     */
    public void setAdState(int state) {
        PendingChapter current = pendingChapter;
        if (current == null) {
            return;
        }

        if (current.state == ChapterAdState.STATE_LOADED) {
            return;
        }
        if (state == ChapterAdState.STATE_SHOWN) {
            previousChapter = current;
            previousChapter.state = ChapterAdState.STATE_SHOWN;
        } else if (state == ChapterAdState.STATE_LOADED) {
            previousChapter = null;
        }

        current.state = state;
    }

    public void setListener(AdStateListener listener) {
        stateListener = listener;
    }

    public void onChapterChanged(
            Activity activity,
            int bookId,
            int chapterId,
            boolean isTransition
    ) {
        // With no chapter-end config, lastChapterId is not updated, so the same chapter is
        // evaluated again once a config is available.
        if (AdRuntimeConfig.getChapterEndConfig() == null) {
            return;
        }
        if (lastChapterId == chapterId) {
            return;
        }
        // lastChapterId is updated before the async task is queued, so a repeated call for the
        // same chapter is dropped even if the earlier task has not run yet.
        lastChapterId = chapterId;

        // The checks, and the attachActivity call that follows them, run on the IO dispatcher
        // rather than on the caller's thread.
        AsyncExecutor.execute(
                Dispatcher.IO,
                () -> tryLoadChapterAd(
                        bookId,
                        chapterId,
                        activity,
                        isTransition
                )
        );
    }

    @Override
    public void attachActivity(Activity activity) {
        super.attachActivity(activity);

        // Each early return below ends the attach without a request and without adding the chapter
        // to shownChapterIds. The checks run in order: platform feature, VIP status (which can
        // write the reward cache), gating, isAdAllowed, then the duplicate check.
        if (PlatformManager.getInstance().isFeatureOn()) {
            return;
        }
        if (isVipUser()) {
            PlatformManager.getInstance().getPlatConfig().isSwitchOn();
            return;
        }
        // Uses the same chapterId minus bookId difference that canShowChapterAd computes as rel.
        if (isChapterBlocked(chapterId - bookId, manager)) {
            PlatformManager.getInstance().getPlatConfig().isSwitchOn();
            return;
        }

        if (isAdAllowed()) {
            return;
        }

        if (shownChapterIds.contains(chapterId)) {
            return;
        }

        // The id is added before the request, so a second attach for this chapter never requests
        // again until release, whatever the first request returns.
        shownChapterIds.add(chapterId);
        manager.showPendingAd();
        // setChapterId changes the shared builder, so the chapter id stays on it for later builds.
        AdConfig config = configBuilder.setChapterId(chapterId).build();
        AdReportHelper.reportSessionStart(
                config.configKey,
                config.siteId
        );
        manager.requestAd(activity, config, true, this);
    }

    @Override
    public void release() {
        // Clearing the ids lets previously requested chapters be requested again; the pool state
        // is reset before the base release runs.
        shownChapterIds.clear();
        AdManager<? extends AdController> pool = manager;
        if (pool != null) {
            pool.resetState();
        }
        super.release();
    }

    public boolean isPendingChapter(int chapterId) {
        // Reads the field once into a local, so the null check and the id comparison apply to the
        // same object.
        PendingChapter state = pendingChapter;
        return state != null && state.chapterId == chapterId;
    }

    public AdRenderable getBestAd() {
        if (PlatformManager.getInstance().getPlatConfig().isSwitchOn()) {
            String msg = "\u5c1d\u8bd5\u4ece\u5e7f\u544a\u6c60\u4e2d\u83b7\u53d6\u6700\u4f18\u5e7f\u544a\uff0c\u7528\u6237\u662f\u5426\u662fVIP\u6216\u8005\u6fc0\u52b1\u89c6\u9891\u662f\u5426\u6709\u6548: "
                    + isVipUser() + " \u662f\u5426\u547d\u4e2d\u914d\u7f6e\u7684\u514d\u5e7f\u544a: "
                    + isAdAllowed();
        }

        // isVipUser can write the reward cache, and it may also have been called above when
        // logging is on.
        if (isVipUser() || isAdAllowed()) {
            return null;
        }

        // The cast relies on the constructor having registered an AdPoolManager for site 3.
        AdPoolManager pool = (AdPoolManager) manager;
        List<AdRenderable> ads = pool.fetchAdsForSite(siteId);
        if (ads != null && !ads.isEmpty()) {
            // Only the first ad of the fetched list is returned; a null or empty list gives null.
            return ads.get(0);
        }

        return null;
    }

    /**
     * Checks run in this order: config present and firstReadTime not -1, platform feature off,
     * daily count below timeLimit (-1 means no cap), pop-time rule, chapter spacing, not VIP, not
     * blocked. For example, with firstReadTime 3, nonFirstReadTime 2 and bookId 100, chapterId 107
     * gives rel 7 and offset 4, and 4 % 2 is 0, so it passes. chapterId 102 gives offset -1 and
     * fails.
     */
    public boolean canShowChapterAd(int bookId, int chapterId) {
        PopTimeCfg config = AdRuntimeConfig.getChapterEndConfig();

        if (PlatformManager.getInstance().getPlatConfig().isSwitchOn()) {
            String msg = "\u4e66\u7c4dId: " + bookId
                    + " \u7ae0\u8282Id: " + chapterId
                    + (config != null
                    ? " \u9996\u6b21\u63d2\u9875\u95f4\u9694\u7ae0: " + config.firstReadTime
                    + " \u975e\u9996\u6b21\u63d2\u9875\u95f4\u9694\u7ae0: " + config.nonFirstReadTime
                    : "\u672a\u52a0\u8f7d\u5230\u7528\u6237\u914d\u7f6e");
        }

        if (config == null
                || config.firstReadTime == -1) {
            return false;
        }
        if (PlatformManager.getInstance()
                .isFeatureOn()) {
            return false;
        }
        int todayCount = getExposedAdCount();
        String msg = "\u5df2\u5f39\u51fa\u6b21\u6570 " + todayCount
                + "  \u914d\u7f6e\u6b21\u6570\uff1a" + config.timeLimit;

        int limit = config.timeLimit;
        if (-1 != limit && todayCount >= limit) {
            return false;
        }

        if (!checkPopTimeRule(config.popTime)) {
            return false;
        }

        // A value of 0 for either setting is treated as 1. With nonFirstReadTime 0, every chapter
        // from the first one onward passes the spacing check.
        int first = config.firstReadTime == 0
                ? 1 : config.firstReadTime;
        int interval = config.nonFirstReadTime == 0
                ? 1 : config.nonFirstReadTime;
        int rel = chapterId - bookId;
        int offset = rel - first;
        if (offset < 0 || offset % interval != 0) {
            return false;
        }
        // With nonFirstReadTime -1 the interval is -1, and every offset divides by it evenly; this
        // check then rejects any offset above 0, leaving only the first chapter.
        if (offset > 0 && -1 == config.nonFirstReadTime) {
            return false;
        }
        if (isVipUser()) {
            return false;
        }
        if (isChapterBlocked(rel, manager)) {
            return false;
        }
        PlatformManager.getInstance().getPlatConfig().isSwitchOn();
        return true;
    }

    /**
     * Returns false only when ads are not closed globally, the user is not VIP and the chapter is free.
     * Any true result also records today's date and user key in the reward cache.
     */
    public boolean isVipUser() {
        if (!AdRuntimeConfig.isEnabled()
                && !AppContext.isVip()
                && AppContext.isFreeChapter(bookId, chapterId)) {
            return false;
        }
        // The stored value is the date in yyyy-MM-dd format, an underscore, and then the user key.
        String todayDate = YYUtils.getCurrDate("yyyy-MM-dd");
        AdRewardCacheConfig cache = ServiceLocator.INSTANCE.getService(AdRewardCacheConfig.class);
        cache.setReadScreenTextRewardLastExposedTime(
                todayDate + "_" + AppContext.getUserKey()
        );
        return true;
    }
}
