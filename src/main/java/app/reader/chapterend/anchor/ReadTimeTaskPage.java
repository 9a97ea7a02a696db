/*
 * Provides a chapter-end card that lists timed reading-reward tasks and decides, chapter by
 * chapter, whether to show it. Task data comes from getActByTypeCached(7): handleTaskData parses
 * its taskExtra JSON into taskBean and taskList and pushes them to timeTaskView. canShow runs an
 * ordered chain of checks against the shared chapter object. updateView promotes task statuses,
 * refreshes the view and records one exposure per chapter. The exposure count is persisted through
 * ReadTimeTaskPrefs and reset when a cache window expires. When the count limit is hit or every
 * task is claimed, switchToNextTask rotates chapter.currentTaskType so another card type takes
 * over.
 */
package app.reader.chapterend.anchor;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evveza.adreader.R;
import com.evveza.adreader.activity.ReadActivity;
import com.evveza.adreader.bean.block.BlockConfig;
import com.evveza.adreader.bean.cash.BenefitActBean;
import com.evveza.adreader.bean.read.ReadTimeTaskBean;
import com.evveza.adreader.ui.read.readPage.recommend.view.ReadTimeTaskView;
import com.evveza.common.YYLog;
import com.evveza.common.YYUtils;
import com.evveza.common.util.ScreenUtils;
import com.evveza.common.util.Util;

import java.util.HashMap;
import java.util.List;

import app.benefit.api.BenefitApi;
import app.db.entity.StatTracker;
import app.reader.chapterend.banner.ReadTimeTaskPrefs;
import app.reader.main.util.config.BlockConfigManager;
import ad.manager.AdManager;
import app.ad.core.AppContext;

/**
 * 阅读时长卡片
 */
public class ReadTimeTaskPage extends ChapterEndCard implements BenefitApi {
    public final String tag = "tag_read_time_task_fragment_dialog";
    /**
     * Pixel sizes are converted from dp once, at construction. canShow adds the three sizes (10 +
     * 54 + 10 = 74 dp) and compares the total with chapter.remainHeight.
     */
    public final int topSpace = (int) ScreenUtils.dpToPx(AppContext.getContext(), 10);
    public final int bottomSpace = (int) ScreenUtils.dpToPx(AppContext.getContext(), 10);
    public final int taskHeight = (int) ScreenUtils.dpToPx(AppContext.getContext(), 54);
    public ReadTimeTaskView timeTaskView;
    /**
     * Holds seconds since the epoch, truncated to int, so it can be compared directly with
     * cacheExpireTime.
     */
    public int lastCheckTime;
    public ReadTimeTaskBean taskBean;
    public ReadActivity readActivity;
    public List<ReadTimeTaskBean.ReadTimeTaskListBean> taskList;
    /**
     * Used as a set of chapterIds already exposed. A chapter in this map passes canShow early and
     * is skipped by updateView, so exposure is counted only once per chapter.
     */
    public HashMap<Integer, Integer> shownChapters = new HashMap<>();

    /**
     * Holds chapters rejected by the start-chapter or interval rule; a revisited chapter stays
     * rejected for the lifetime of this card.
     */
    public HashMap<Integer, Integer> skippedChapters = new HashMap<>();
    /**
     * Becomes true only when every task's status is 3 or higher. onPause stores it as the
     * completed-today flag that onRecycle reads.
     */
    public boolean allRewarded;
    //最后一次展示阅读时长的章节，用于判断阅读间隔
    public int lastShownChapter = 0;
    //间隔章阅读判断条件是否开启
    public boolean intervalEnabled = false;
    /**
     * These start from persisted values: the cacheDay that was last applied, the expiry time in
     * epoch seconds, and the running exposure count.
     */
    public int lastCacheDay = ReadTimeTaskPrefs.getCacheDateCount();
    public int cacheExpireTime = ReadTimeTaskPrefs.getCacheTime();
    public int showCount = ReadTimeTaskPrefs.getShowCount();
    public String currentDate = YYUtils.getCurrDate("yyyy-MM-dd");


    /**
     * Sends one "12-49-2" event for each task whose status is 2, with a 1-based levelId. For
     * example, statuses [2, 1, 2] report levelId "1" and "3".
     */
    private void reportRewardShow() {
        if (taskList == null || taskList.size() == 0 || chapter == null) {
            return;
        }
        for (int i = 0; i < taskList.size(); i++) {
            int rewardStatus = taskList.get(i).getRewardStatus();
            if (rewardStatus == 2) {
                HashMap<String, String> map = new HashMap();
                map.put("levelId", i + 1 +"");
                StatTracker.getInstance().report("12-49-2", "show", StatTracker.getInstance().buildParams(chapter.bookId, chapter.trace, map));
            }
        }
    }

    /**
     * Rotation happens only while the reading-time task is the current type. Otherwise the method
     * just recycles the card of the current type.
     */
    private void switchToNextTask() {
        YYLog.logD("chapterEndTask", "阅读时长任务  章末任务轮训检测 切换任务 ： ");
        if (chapter == null) {
            return;
        }
        // With no config or no remaining types, -1 is stored and no card is recycled.
        if (chapter.readingTaskCfg == null || chapter.taskTypeList == null || chapter.taskTypeList.size() == 0) {
            chapter.currentTaskType = -1;
            YYLog.logD("chapterEndTask", "阅读时长任务  没有下一个任务1");
            return;
        }
        if (chapter.currentTaskType == chapter.readingTaskCfg.type) {
            int index = chapter.taskTypeList.indexOf(chapter.currentTaskType);
            // Wraps around the list. With types [5, 3, 8] and current type 3 (index 1), the next
            // index is 2 and the new type is 8.
            int nextTaskIndex = (index + 1) % chapter.taskTypeList.size();
            YYLog.logD("chapterEndTask", "阅读时长任务  下一任务下标 ： " + nextTaskIndex);
            chapter.currentTaskType = chapter.taskTypeList.get(nextTaskIndex);
            YYLog.logD("chapterEndTask", "阅读时长任务  新任务类型 ： " + chapter.currentTaskType);
            boolean bShow = chapter.readingTaskCfg.recShowCount > 0 && showCount >= chapter.readingTaskCfg.recShowCount;
            //超过展示次数就移除
            if (bShow) {
                // Removes the reading-time type itself, found at the old index, once its limit is
                // reached. In the example the list becomes [5, 8] while the current type stays 8.
                chapter.taskTypeList.remove(index);
            }
            if (chapter.taskTypeList.size() == 0) {
                chapter.currentTaskType = -1;
                YYLog.logD("chapterEndTask", "阅读时长任务  没有下一个任务2");
                return;
            } else if (index == nextTaskIndex) {
                return;
            }
        }
        YYLog.logE("chapterEndTask", "阅读时长任务  预加载下一任务数据 == " + chapter.currentTaskType);
        // Asks the card for the newly selected type to preload through its own onRecycle.
        ChapterEndCard card = recommendManager.getCard(chapter.currentTaskType);
        if (null != card) {
            card.onRecycle();
        }
    }

    /**
     * Runs at most once per chapter, because shownChapters is checked and filled first. Later
     * steps rely on showCount already including this exposure.
     */
    private void reportExposure() {
        if (null != chapter && null != chapter.readingTaskCfg) {
            if (!shownChapters.containsKey(chapter.chapterId)) {
                shownChapters.put(chapter.chapterId, chapter.chapterId);
                lastShownChapter = chapter.chapterId;
                showCount++;
                YYLog.logD("chapterEndTask", "阅读时长任务  曝光次数+1，当前已曝光次数：" + showCount);
                YYLog.logE("chapterEndTask", "阅读时长任务  上报BI曝光----");
                StatTracker.getInstance().report("12-49-1", "show", StatTracker.getInstance().buildParams(chapter.readingTaskCfg.id, chapter.trace, new HashMap<>()));
                HashMap<String, String> map = new HashMap<>();
                // The label check reads the text that updateView has just rendered: an exact match
                // reports type "1", and any other text reports "2".
                if (timeTaskView != null) {
                    TextView btnView = timeTaskView.btnView;
                    if (btnView != null) {
                        if ("去领取".equals(btnView.getText())) {
                            map.put("type","1");
                        } else {
                            map.put("type","2");
                        }
                        StatTracker.getInstance().report("12-79-1", "show",  StatTracker.getInstance().buildParams(0, chapter.trace, map));
                    }
                }
                reportRewardShow();
                // The first exposure of a cycle starts the cache window. For example, cacheDay 3
                // gives an expiry of now + 259200 seconds, which resetIfNewDay and onRecycle later
                // compare against.
                if (showCount == 1) {
                    cacheExpireTime = (int) (System.currentTimeMillis() / 1000) + chapter.readingTaskCfg.cacheDay * 24 * 60 * 60;
                    ReadTimeTaskPrefs.setCacheTime(cacheExpireTime);
                    YYLog.logE("chapterEndTask", "banner  首次曝光 记录过期时间----" + cacheExpireTime);
                }
                // Reaching the limit on this exposure rotates away immediately, rather than
                // waiting for the next preload.
                if (chapter.readingTaskCfg.recShowCount > 0 && showCount >= chapter.readingTaskCfg.recShowCount) {
                    YYLog.logD("chapterEndTask", "阅读时长任务到达最大次数 切换任务：");
                    switchToNextTask();
                }
            }
        }
    }

    /**
     * A null list leaves the flag unchanged. An empty list makes it true, which then triggers a
     * task switch.
     */
    private void updateAllRewardedState() {
        if (taskList == null) {
            return;
        }
        allRewarded = true;
        for (int i = 0; i < taskList.size(); i++) {
            int rewardStatus = taskList.get(i).getRewardStatus();
            if (rewardStatus < 3) {
                allRewarded = false;
            }
        }
        YYLog.logE("chapterEndTask", "阅读时长任务  任务是否全部领取 == " + allRewarded);
        if (allRewarded) {
            YYLog.logE("chapterEndTask", "阅读时长任务  任务全部领取 切换任务 == ");
            switchToNextTask();
        }
    }

    /**
     * Promotes status 1 to 2 once the chapter's read time covers the task's duration. For example,
     * duration 30 with readTime 45 becomes 2. This needs chapter to be non-null.
     */
    private void updateRewardStatus() {
        if (taskList == null) {
            return;
        }
        for (int i = 0; i < taskList.size(); i++) {
            int rewardStatus = taskList.get(i).getRewardStatus();
            int duration = taskList.get(i).getDuration();
            if (rewardStatus == 1) {
                if (duration <= chapter.readTime) {
                    taskList.get(i).setRewardStatus(2);
                }
            }
        }
    }

    /**
     * A null actBean or empty taskExtra is ignored and earlier data is kept. A parse that yields
     * no tasks replaces taskBean, so canShow rejects, but taskList keeps its previous contents.
     */
    private void handleTaskData(BenefitActBean actBean) {
        if (actBean != null && !TextUtils.isEmpty(actBean.getTaskExtra())) {
            String taskJson = actBean.getTaskExtra();
            YYLog.logE("chapterEndTask", "阅读时长任务 taskExtra == " + taskJson);
            taskBean = Util.Gson.fromJson(taskJson, ReadTimeTaskBean.class);
            // 如果服务端没有返回 或者 加载失败
            if (taskBean == null || taskBean.getList() == null || taskBean.getList().size() == 0) {
                switchToNextTask();
                return;
            }
            YYLog.logE("chapterEndTask", "阅读时长任务  阅读时长任务数据 list.size() == " + taskBean.getList().size());
            taskList = taskBean.getList();
            if (timeTaskView != null) {
                // The view is refreshed before the completion check, because that check may switch
                // the task type.
                timeTaskView.updateTaskView(taskList, chapter == null ? 0 : chapter.readTime);
            }
            updateAllRewardedState();
        }
    }

    @Override
    public Context getContext() {
        return readActivity;
    }

    /**
     * The result is handled asynchronously. This is called from onCreate, onResume, a date change
     * and onRecycle, so taskList can be replaced at any of those points.
     */
    public void loadTaskData() {
        getActByTypeCached(7).subscribe(actBean -> handleTaskData(actBean));
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // Inflating with a null root means the layout's root LayoutParams are not applied.
        View view = inflater.inflate(R.layout.read_chapter_end_time_task_view, null);
        timeTaskView = view.findViewById(R.id.read_chapter_end_time_task);
        // Trace, book and read time are copied only if chapter is already set when the view is
        // created.
        if (chapter != null) {
            timeTaskView.setTrace(chapter.trace);
            timeTaskView.setBookId(chapter.bookId);
            timeTaskView.setReadTime(chapter.readTime);
        }
        Context context = view.getContext();
        if (context instanceof ReadActivity) {
            readActivity = (ReadActivity) context;
        }
        return view;
    }

    @Override
    public int getBottomMargin() {
        return bottomSpace;
    }

    @Override
    public int getHeight() {
        return taskHeight;
    }

    @Override
    public int getTopMargin() {
        return topSpace;
    }

    @Override
    public boolean canShow(ChapterEndRef condition) {
        YYLog.logE("chapterEndTask", "阅读时长任务 matchDisplayCondition");
        BlockConfig blockConfig = BlockConfigManager.getInstance().getBlockConfig();
        if (blockConfig != null && blockConfig.isEarnMoneyClose()) {
            YYLog.logE("chapterEndTask", "阅读时长任务 检测 网赚配置开关屏蔽 == ");
            return false;
        }
        // 当前章节数
        int currChapterNum = chapter == null ? 0 : chapter.chapterId - chapter.bookId;
        // 开启全局广告屏蔽时不展示
        if (AdManager.getInstance().isFeatureOn()) {
            YYLog.logD("chapterEndTask", "阅读时长任务  全局广告屏蔽打开,不满足展示条件，返回");
            return false;
        }
        if (chapter == null || chapter.readingTaskCfg == null) {
            YYLog.logD("chapterEndTask", "阅读时长任务  param或readingTaskCfg为空,不满足展示条件，返回");
            return false;
        }
        // 4 为上下翻页模式
        if (chapter.flipMode == 4) {
            YYLog.logD("chapterEndTask", "翻页模式为上下翻页，返回");
            return false;
        }
        if (taskBean == null || taskBean.getList() == null || taskBean.getList().size() == 0) {
            YYLog.logD("chapterEndTask", "阅读时长任务  没有获取到阅读时长任务具体信息");
            return false;
        }
        if (chapter.hasOtherTask) {
            YYLog.logD("chapterEndTask", "阅读时长任务  有其他任务展示，返回");
            return false;
        }
        YYLog.logD("chapterEndTask", "阅读时长任务  当前章节数：" + currChapterNum);
        if (chapter.readingTaskCfg.recStartChapter > currChapterNum) {
            YYLog.logD("chapterEndTask", String.format("阅读时长任务   起始章节不满足展示条件,当前章节：%s 配置章节：%s", currChapterNum, chapter.readingTaskCfg.recStartChapter));
            skippedChapters.put(chapter.chapterId, chapter.chapterId);
            return false;
        }
        // Space is rechecked on every call, even for chapters already shown.
        if (chapter.remainHeight < getTopMargin() + getHeight() + getBottomMargin()) {
            YYLog.logD("chapterEndTask", "阅读时长任务  剩余高度不满足展示，剩余高度：" + chapter.remainHeight + "  需要高度：" + (getTopMargin() + getHeight() + getBottomMargin()));
            return false;
        }
        // An exposed chapter returns true before the type, interval, count and completion checks,
        // so it still shows on revisit after a limit is reached.
        if (shownChapters.containsKey(chapter.chapterId)) {
            YYLog.logD("chapterEndTask", String.format("阅读时长任务  当前章节已曝光过,认为之前满足条件"));
            return true;
        } else if (skippedChapters.containsKey(chapter.chapterId)) {
            YYLog.logD("chapterEndTask", String.format("阅读时长任务  之前章节不满足条件，再滑到此章节认为仍然不满足条件"));
            return false;
        }
        if (chapter.currentTaskType != chapter.readingTaskCfg.type) {
            YYLog.logD("chapterEndTask", "阅读时长任务   不符合当前配置任务   当前任务 ：" + chapter.currentTaskType + "    阅读时长任务:" + chapter.readingTaskCfg.type);
            return false;
        }
        // This check is off until the first updateView, so the first display ignores the chapter
        // step. For example, with lastShownChapter 20 and step 3, chapter 23 is rejected and
        // remembered as skipped, while chapter 24 passes.
        if (intervalEnabled) {
            if (chapter.chapterId - lastShownChapter <= chapter.readingTaskCfg.recChapterStep) {
                YYLog.logD("chapterEndTask", String.format("阅读时长任务  间隔章不满足展示条件,间隔章章节：%s 配置间隔：%s", chapter.chapterId - lastShownChapter, chapter.readingTaskCfg.recChapterStep));
                skippedChapters.put(chapter.chapterId, chapter.chapterId);
                return false;
            }
        }
        // A negative limit disables the card. A limit of 0 passes the next check, so it means
        // unlimited.
        if (chapter.readingTaskCfg.recShowCount < 0) {
            YYLog.logD("chapterEndTask", "阅读时长任务  配置没有次数：" + chapter.readingTaskCfg.recShowCount);
            return false;
        }
        YYLog.logD("chapterEndTask", String.format("阅读时长任务  今日已曝光次数：%s 配置最大曝光次数：%s", showCount, chapter.readingTaskCfg.recShowCount));
        if (chapter.readingTaskCfg.recShowCount > 0 && showCount >= chapter.readingTaskCfg.recShowCount) {
            return false;
        }
        if (allRewarded) {
            YYLog.logD("chapterEndTask", "阅读时长任务  全部任务已领取  不展示");
            return false;
        }
        YYLog.logD("chapterEndTask", "阅读时长任务  满足展示条件,去展示");
        return true;
    }

    @Override
    public void resetIfNewDay() {
        if (chapter == null || chapter.readingTaskCfg == null) {
            return;
        }
        boolean isCacheTimeout = false;
        if (lastCacheDay == chapter.readingTaskCfg.cacheDay) {
            YYLog.logE("chapterEndTask", "阅读时长任务  缓存天数一致  上次缓存天数 == " + lastCacheDay + "   本次配置缓存天数 == " + chapter.readingTaskCfg.cacheDay);
            lastCheckTime = (int) (System.currentTimeMillis() / 1000);
            if (cacheExpireTime <= lastCheckTime) {
                isCacheTimeout = true;
            }
        }
        if (isCacheTimeout && showCount != 0) {
            showCount = 0;
            ReadTimeTaskPrefs.setShowCount(showCount);
            YYLog.logE("chapterEndTask", "阅读时长任务  缓存时间已过 重置曝光次数");
        }
        // Compares "yyyy-MM-dd" strings, so the first call after midnight reloads task data.
        if (!TextUtils.equals(currentDate, YYUtils.getCurrDate("yyyy-MM-dd"))) {
            currentDate = YYUtils.getCurrDate("yyyy-MM-dd");
            loadTaskData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        YYLog.logD("chapterEndTask", "阅读时长任务  登录成功");
        loadTaskData();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        ReadTimeTaskPrefs.setShowCount(showCount);
        ReadTimeTaskPrefs.setCompletedToday(allRewarded ? 1 : 0);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDetach() {
        if (timeTaskView != null) {
            timeTaskView.updateTaskView(taskList, chapter == null ? 0 : chapter.readTime);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        YYLog.logE("chapterEndTask", "阅读时长任务  刷新");
        loadTaskData();
    }

    @Override
    public void updateView() {
        if (shownChapters.containsKey(chapter.chapterId)) {
            return;
        }
        // From the first display onward, canShow enforces the chapter interval.
        intervalEnabled = true;
        YYLog.logE("chapterEndTask", "阅读时长任务  onShow 阅读时长 == " + chapter.readTime);
        updateRewardStatus();
        timeTaskView.updateTaskView(taskList, chapter == null ? 0 : chapter.readTime);
        reportExposure();
    }

    @Override
    public void onHide() {

    }

    @Override
    public void onRecycle() {
        super.onRecycle();
        BlockConfig blockConfig = BlockConfigManager.getInstance().getBlockConfig();
        if (blockConfig != null && blockConfig.isEarnMoneyClose()) {
            YYLog.logE("chapterEndTask", "阅读时长任务  preloadData 网赚配置开关屏蔽 == ");
            return;
        }
        YYLog.logE("chapterEndTask", "阅读时长任务  preloadData 预加载阅读时长任务数据 == ");
        if (chapter != null && chapter.readingTaskCfg != null) {
            if (chapter.currentTaskType != chapter.readingTaskCfg.type) {
                YYLog.logE("chapterEndTask", "阅读时长任务  预加载数据 当前任务权重不符合阅读时长任务权重  当前任务类型 == " + chapter.currentTaskType + "   阅读时长任务类型 == " + chapter.readingTaskCfg.type);
                return;
            }
            boolean isCacheTimeout = false;
            // When the configured cacheDay changes, the count restarts at 0 and the new cacheDay
            // is stored. When it is unchanged, the count restarts only after the expiry time has
            // passed.
            if (lastCacheDay == chapter.readingTaskCfg.cacheDay) {
                YYLog.logE("chapterEndTask", "阅读时长任务  缓存天数一致  上次缓存天数 == " + lastCacheDay + "   本次配置缓存天数 == " + chapter.readingTaskCfg.cacheDay);
                lastCheckTime = (int) (System.currentTimeMillis() / 1000);
                if (cacheExpireTime <= lastCheckTime) {
                    isCacheTimeout = true;
                }
            } else {
                YYLog.logE("chapterEndTask", "阅读时长任务  缓存天数不一致 上次缓存天数 == " + lastCacheDay + "   本次配置缓存天数 == " + chapter.readingTaskCfg.cacheDay);
                showCount = 0;
                lastCacheDay = chapter.readingTaskCfg.cacheDay;
                ReadTimeTaskPrefs.setShowCount(showCount);
                ReadTimeTaskPrefs.setCacheDateCount(chapter.readingTaskCfg.cacheDay);
            }
            if (isCacheTimeout) {
                showCount = 0;
                ReadTimeTaskPrefs.setShowCount(showCount);
                YYLog.logE("chapterEndTask", "阅读时长任务  缓存时间已过 重置曝光次数");
            }
            //任务已全部完成，不拉取数据，切换到下一个任务
            boolean completedToday = ReadTimeTaskPrefs.isCompletedToday();
            if (completedToday) {
                YYLog.logE("chapterEndTask", "阅读时长任务  预加载数据  任务已全部完成    切换任务 == ");
            }
            // Like canShow, a limit of 0 is unlimited and never counts as reached.
            boolean isTopLimit = chapter.readingTaskCfg.recShowCount > 0 && showCount >= chapter.readingTaskCfg.recShowCount;
            if (isTopLimit) {
                YYLog.logE("chapterEndTask", "阅读时长任务  预加载数据  到达最大曝光次数  切换任务");
            }
            // Instead of fetching data, a completed day or an exhausted limit hands over to the
            // next task type.
            if ( completedToday || isTopLimit) {
                switchToNextTask();
                return;
            }
            loadTaskData();
        }
    }

    @Override
    public void applyTheme(int bg, int bgColor, int fontColor, boolean isNight) {
        if (timeTaskView != null) {
            timeTaskView.applyThemeAndTasks(bg, fontColor, isNight, taskList, chapter == null ? 0 : chapter.readTime);
        }
    }
}
