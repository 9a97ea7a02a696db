/*
 * Decides whether a fixed-height banner card may appear at a chapter end, builds and binds its
 * view, and counts exposures against a configured cap. canShow runs a chain of gates against the
 * shared chapter state. updateView binds the banner and calls recordExposure, which reports a stat
 * event once per chapter and starts an expiry window on the first exposure. Count, cache days and
 * expiry are loaded from ChapterEndBannerPrefs at construction and written back on resets, first
 * exposure and pause. When the cap is hit or the config has no count, switchToNextTask hands
 * chapter.currentTaskType to the next entry in chapter.taskTypeList.
 */
package app.reader.chapterend.anchor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evveza.adreader.R;
import com.evveza.adreader.ui.read.readPage.recommend.view.ChapterEndBannerView;
import com.evveza.common.YYLog;
import com.evveza.common.util.ScreenUtils;

import java.util.HashMap;

import ad.manager.AdManager;
import app.db.entity.StatTracker;
import app.ad.core.AppContext;
import app.reader.chapterend.banner.ChapterEndBannerPrefs;

/**
 * @Description : 章末Banner任务
 */
public class BannerTask extends ChapterEndCard {

    /**
     * Config cacheDay last seen; onRecycle compares it with the current config and restarts the
     * count when they differ.
     */
    public int cacheDays = 0;
    /**
     * Expiry in epoch seconds held as an int, set on the first exposure of a window and compared
     * with the current time in onRecycle and resetIfNewDay.
     */
    public int expireTime = 0;
    public int lastCheckTime;
    /**
     * Exposures in the current window; written to prefs by onPause and by the reset paths, not on
     * each increment.
     */
    public int exposureCount = 0;
    public final int topMargin = (int) ScreenUtils.dpToPx(AppContext.getContext(), 10f);
    public final int bottomMargin = (int) ScreenUtils.dpToPx(AppContext.getContext(), 10f);
    public final int bannerHeight = (int) ScreenUtils.dpToPx(AppContext.getContext(), 160f);
    /**
     * Both maps are used as sets keyed by chapterId, with value equal to key. A chapter in
     * exposedChapters keeps passing canShow, and one in skippedChapters keeps failing it.
     */
    public HashMap<Integer, Integer> exposedChapters = new HashMap<>();
    public HashMap<Integer, Integer> skippedChapters = new HashMap<>();
    public int lastExposedChapterId = 0; // 上一个被曝光过的章节号
    /**
     * Turns true on the first updateView that binds; until then the chapter spacing gate in
     * canShow does not apply.
     */
    public boolean exposing = false;
    public ChapterEndBannerView bannerView;

    public BannerTask() {
        cacheDays = ChapterEndBannerPrefs.getCacheDateCount();
        expireTime = ChapterEndBannerPrefs.getCacheTime();
        exposureCount = ChapterEndBannerPrefs.getShowCount();
    }

    @Override
    public int getHeight() {
        return bannerHeight;
    }

    @Override
    public int getTopMargin() {
        return topMargin;
    }

    @Override
    public int getBottomMargin() {
        return bottomMargin;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        // Inflated without a parent; bannerView is kept for updateView and applyTheme, so
        // createView must run before updateView.
        View root = inflater.inflate(R.layout.read_chapter_end_banner_view, null);
        bannerView = root.findViewById(R.id.read_chapter_end_banner);
        if (chapter != null) {
            bannerView.setTrace(chapter.trace);
            bannerView.setBookId(chapter.bookId);
        }
        return root;
    }

    @Override
    public boolean canShow(ChapterEndRef condition) {
        // Computed before the null check further down, so a missing chapter yields zero here.
        int currentChapter = chapter == null ? 0 : chapter.chapterId - chapter.bookId;
        // Sits ahead of every other gate, so it rejects even when chapter is null.
        if (AdManager.getInstance().isFeatureOn()){
            return false;
        }

        if (chapter == null || chapter.bannerCfg == null) {
            YYLog.logD("chapterEndTask", "banner  param或bannerCfg为空,不满足展示条件，返回");
            return false;
        }
        if (chapter.flipMode == 4) {
            YYLog.logD("Recommend", "翻页模式为上下翻页，返回");
            return false;
        }
        if (chapter.hasOtherTask) {
            YYLog.logD("chapterEndTask", "banner  有其他任务展示，返回");
            return false;
        }

        YYLog.logD("chapterEndTask", "banner  当前有效章节数：" + currentChapter);
        // Uses chapterId minus bookId as the chapter count; recStartChapter 5 rejects counts 0
        // through 4.
        if (chapter.bannerCfg.recStartChapter > currentChapter) {
            YYLog.logD("chapterEndTask", String.format("阅读时长任务 " + "  起始章节不满足展示条件,当前章节：%s 配置章节：%s", currentChapter, chapter.bannerCfg.recStartChapter));
            return false;
        }
        // The banner plus both margins: 10 + 160 + 10 = 180 dp in pixels.
        int minHeight = getTopMargin() + getHeight() + getBottomMargin();
        if (chapter.remainHeight < minHeight) {
            YYLog.logD("chapterEndTask", "banner  剩余高度不满足展示，剩余高度：" + chapter.remainHeight + "  需要高度：" + minHeight);
            return false;
        }
        // Placed above the type and count gates, so a chapter already shown stays showable after
        // the cap is reached or the turn has rotated.
        if (exposedChapters.containsKey(chapter.chapterId)) {
            YYLog.logD("chapterEndTask", "banner  当前章节已曝光过,认为之前满足条件");
            return true;
        }

        if (skippedChapters.containsKey(chapter.chapterId)) {
            YYLog.logD("chapterEndTask", "banner  之前章节不满足条件，再滑到此章节认为仍然不满足条件");
            return false;
        }

        if (chapter.currentTaskType != chapter.bannerCfg.type) {
            YYLog.logD("chapterEndTask", "banner  任务类型不符合当前任务类型  " + "当前任务类型 ：" + chapter.currentTaskType + "    banner任务类型:" + chapter.bannerCfg.type);
            return false;
        }

        // A negative count disables the banner for this config and passes the turn on.
        if (chapter.bannerCfg.recShowCount < 0) {
            YYLog.logD("chapterEndTask", "banner  配置没有次数：" + chapter.bannerCfg.recShowCount);
            switchToNextTask();
            return false;
        }

        YYLog.logD("chapterEndTask", String.format("banner  今日已曝光次数：%s 配置最大曝光次数：%s", exposureCount, chapter.bannerCfg.recShowCount));

        // With recShowCount 3 and exposureCount 3 the banner stops here and the turn rotates.
        if (chapter.bannerCfg.recShowCount > 0 && exposureCount >= chapter.bannerCfg.recShowCount) {
            YYLog.logD("chapterEndTask", "banner  今日已曝光次数达到配置次数：" + chapter.bannerCfg.recShowCount);
            switchToNextTask();
            return false;
        }

        // Example: last shown chapter 100 and step 2: chapter 102 gives 2 <= 2, so it is skipped
        // and remembered; chapter 103 gives 3 and passes.
        if (exposing && (chapter.chapterId - lastExposedChapterId) <= chapter.bannerCfg.recChapterStep) {
            YYLog.logD("chapterEndTask", String.format("banner  间隔章不满足展示条件,已看有效章节：%s 配置间隔：%s", chapter.chapterId - lastExposedChapterId, chapter.bannerCfg.recChapterStep));
            skippedChapters.put(chapter.chapterId, chapter.chapterId);
            return false;
        }

        YYLog.logD("chapterEndTask", "banner  满足展示条件,去展示");
        return true;
    }

    @Override
    public void updateView() {
        // Binding a chapter already shown would count it twice, so only new chapters bind and
        // record.
        if (exposedChapters.containsKey(chapter.chapterId)) {
            YYLog.logD("chapterEndTask", "banner  当前章节已曝光过,不更新");
            return;
        }
        exposing = true;
        bannerView.bindBanner(chapter.bannerCfg);
        recordExposure();
    }

    @Override
    public void applyTheme(int skin, int bgColor, int textColor, boolean isNight) {
        // Does nothing until createView has set bannerView; bgColor is not passed on.
        if (bannerView != null) {
            bannerView.applyTheme(skin, textColor, isNight);
        }
    }

    @Override
    public void onRecycle() {
        super.onRecycle();
        YYLog.logE("chapterEndTask", "banner  preloadData 预加载 检测banner任务状态 == ");
        // Also reached when switchToNextTask preloads this card, so the window checks run before
        // the card's turn.
        if (chapter == null || chapter.bannerCfg == null) return;

        if (chapter.currentTaskType != chapter.bannerCfg.type) {
            YYLog.logE("chapterEndTask", "banner  预加载数据 当前任务权重不符合banner权重  当前任务类型 == " + chapter.currentTaskType + "   banner类型 == " + chapter.bannerCfg.type);
            return;
        }
        // A changed cacheDay starts a fresh count under the new value; expireTime stays as it was
        // until the next first exposure sets it.
        if (cacheDays != chapter.bannerCfg.cacheDay) {//根据缓存天数卡点
            YYLog.logE("chapterEndTask", "banner  缓存天数不一致 上次缓存天数 == " + cacheDays + "   本次配置缓存天数 == " + chapter.bannerCfg.cacheDay);
            exposureCount = 0;
            cacheDays = chapter.bannerCfg.cacheDay;
            ChapterEndBannerPrefs.setShowCount(0);
            ChapterEndBannerPrefs.setCacheDateCount(chapter.bannerCfg.cacheDay);
        } else {//根据缓存时间卡点
            YYLog.logE("chapterEndTask", "banner  缓存天数一致  上次缓存天数 == " + cacheDays + "   本次配置缓存天数 == " + chapter.bannerCfg.cacheDay);
            lastCheckTime = (int) (System.currentTimeMillis() / 1000);
            // Once the expiry has passed the count resets; otherwise a full count hands the turn
            // to the next task.
            if (expireTime <= lastCheckTime) {
                exposureCount = 0;
                ChapterEndBannerPrefs.setShowCount(0);
                YYLog.logE("chapterEndTask", "banner  缓存时间已过 重置曝光次数");
            } else if (chapter.bannerCfg.recShowCount > 0 && exposureCount >= chapter.bannerCfg.recShowCount) {
                YYLog.logD("chapterEndTask", "banner  已曝光次数达到配置次数：" + chapter.bannerCfg.recShowCount);
                switchToNextTask();
            }
        }
    }

    @Override
    public void resetIfNewDay() {
        // Same expiry reset as onRecycle, but only when cacheDay matches, with no task rotation,
        // and prefs are written only when the count is not already zero.
        if (chapter == null || chapter.bannerCfg == null) return;

        if (chapter.currentTaskType != chapter.bannerCfg.type) {
            return;
        }
        if (cacheDays != chapter.bannerCfg.cacheDay) {
            return;
        }
        YYLog.logE("chapterEndTask", "banner  缓存天数一致  上次缓存天数 == " + cacheDays + "   本次配置缓存天数 == " + chapter.bannerCfg.cacheDay);
        lastCheckTime = (int) (System.currentTimeMillis() / 1000);
        if (expireTime <= lastCheckTime) {
            if (exposureCount != 0) {
                exposureCount = 0;
                ChapterEndBannerPrefs.setShowCount(0);
                YYLog.logE("chapterEndTask", "banner  缓存时间已过 重置曝光次数");
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        YYLog.logD("chapterEndTask", "banner  read activity 暂停，去保存下数据!!");
        // Saves the in-memory count so the next BannerTask constructor reloads it.
        ChapterEndBannerPrefs.setShowCount(exposureCount);
    }

    @Override
    public void onHide() {
    }

    private void switchToNextTask() {
        YYLog.logD("chapterEndTask", "banner  章末任务轮训检测 切换任务 ： ");
        // A missing or empty list leaves no task, marked by -1.
        if (chapter.taskTypeList == null || chapter.taskTypeList.size() == 0) {
            chapter.currentTaskType = -1;
            YYLog.logD("chapterEndTask", "banner  没有下一个任务1");
            return;
        }
        // Rotates only when the banner holds the turn; otherwise the current type is kept and only
        // its card is preloaded.
        if (chapter.currentTaskType == chapter.bannerCfg.type) {
            int curIndex = chapter.taskTypeList.indexOf(chapter.currentTaskType);
            // Example: list [3, 5, 7] with banner type 5 gives curIndex 1 and nextIndex 2, so the
            // turn goes to 7 and index 1 is removed, leaving [3, 7]. The modulo wraps a
            // last-position banner to index 0.
            int nextIndex = (curIndex + 1) % chapter.taskTypeList.size();
            YYLog.logD("chapterEndTask", "banner  下一任务下标 ： " + nextIndex);
            chapter.currentTaskType = chapter.taskTypeList.get(nextIndex);
            YYLog.logD("chapterEndTask", "banner  新任务类型 ： " + chapter.currentTaskType);
            // remove(int) drops by position, not by value, and mutates the list held in chapter,
            // the same reference given to setTaskTypeList.
            chapter.taskTypeList.remove(curIndex);//删除当前任务
            // A one-entry list [5] gives curIndex 0 and nextIndex 0, empties, and ends here with
            // -1.
            if (chapter.taskTypeList.size() == 0) {
                chapter.currentTaskType = -1;
                YYLog.logD("chapterEndTask", "banner  没有下一个任务2");
                return;
            }
            if (curIndex == nextIndex) {//只有一个任务，不用预加载数据
                return;
            }
        }
        YYLog.logE("chapterEndTask", "banner  预加载下一任务数据 == " + chapter.currentTaskType);
        // Preloads the next card through its onRecycle so its own cap checks run first.
        ChapterEndCard card = recommendManager.getCard(chapter.currentTaskType);
        if (card != null) {
            card.onRecycle();
        }
    }

    /**
     * 记录曝光（每章节一次）
     */
    private void recordExposure() {
        if (chapter == null || chapter.bannerCfg == null) return;

        // Marks the chapter, moves the spacing anchor, then counts and reports the exposure.
        if (!exposedChapters.containsKey(chapter.chapterId)) {
            exposedChapters.put(chapter.chapterId, chapter.chapterId);
            lastExposedChapterId = chapter.chapterId;
            exposureCount++;
            YYLog.logD("chapterEndTask", "banner  曝光次数+1，当前已曝光次数：" + exposureCount);
            YYLog.logE("chapterEndTask", "banner  上报banner曝光 BI----");
            StatTracker.getInstance().trackEvent("12-50-1", "show", StatTracker.getInstance().buildParams(chapter.bannerCfg.id, chapter.trace, new HashMap<>()));
            if (exposureCount == 1) {
                // Only the first exposure of a window sets the expiry: cacheDay 2 gives now +
                // 172800 seconds, saved to prefs.
                expireTime = (int) (System.currentTimeMillis() / 1000) + chapter.bannerCfg.cacheDay * 24 * 60 * 60;
                ChapterEndBannerPrefs.setCacheTime(expireTime);
                YYLog.logE("chapterEndTask", "banner  首次曝光 记录过期时间----" + expireTime);
            }
            // Like canShow, this skips the check when recShowCount is zero, so a zero config
            // stays unlimited.
            if (chapter.bannerCfg.recShowCount > 0 && exposureCount >= chapter.bannerCfg.recShowCount) {
                YYLog.logD("chapterEndTask", "banner  检查并上报曝光 任务到达最大次数 切换任务：");
                switchToNextTask();
            }
        }
    }
}
