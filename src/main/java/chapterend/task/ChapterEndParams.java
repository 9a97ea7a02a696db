/*
 * Mutable holder of chapter-end page state and task configs, filled through chained setters that
 * each return this. Cards such as BannerTask read fields like chapterId, remainHeight and
 * flipMode, and rewrite currentTaskType and taskTypeList as turns rotate. Only setRecommendBookCfg
 * and addReadTime do more than assign: the first derives cache and count fields and writes one to
 * DefaultKV, the second accumulates.
 */
package chapterend.task;

import com.evveza.adreader.activity.EvveZaApplication;
import com.evveza.adreader.bean.app.AppBasicInfo;
import com.evveza.adreader.bean.read.ChapterEndTaskCfg;
import com.evveza.common.YYLog;
import com.evveza.common.database.DefaultKV;

import java.util.List;

import app.reader.bean.ChapterReadState;
import app.reader.bean.ReadAdStrategyCfg;

public class ChapterEndParams {
    // 页面实时状态
    public boolean adConfigEmpty;
    public boolean adVip;
    public boolean vipChapter;
    public int chapterId;
    public int bookId;
    public int skin;
    public String trace;
    public int validChapterNo;
    public int textColor;
    /**
     * Vertical space left on the page in pixels; BannerTask needs at least its height plus both
     * margins here.
     */
    public int remainHeight;
    public boolean night;
    public int bgColor;

    // 阅读时长数据
    public int readTime;

    /**
     * Derived by setRecommendBookCfg as cacheDay * 86400; 3 days gives 259200.
     */
    public int cacheSeconds = 0;

    /**
     * Stays 1 until setRecommendBookCfg copies the config value.
     */
    public int recShowCount = 1;

    public int goRead;

    /**
     * When true, BannerTask declines to show.
     */
    public boolean hasOtherTask = false;

    // 当前任务的类型
    public int currentTaskType = -1;


    // 任务配置信息
    public ChapterEndTaskCfg.DataBean bannerCfg;
    public ChapterEndTaskCfg.DataBean recommendBookCfg;
    public ChapterEndTaskCfg.DataBean readingTaskCfg;
    public app.reader.bean.ReadAdStrategyCfg rewardWithDrawCfg;
    public long delayChapterAdLoadTime;
    public boolean showAnchorAd;
    /**
     * BannerTask refuses to show when this equals 4.
     */
    public int flipMode;
    public ChapterReadState chapterAdsCfg;
    public AppBasicInfo.BookRedPacketBean bookRedPacketCfg;
    /**
     * Order of task turns; BannerTask removes entries from this list in place as turns are used
     * up.
     */
    public List<Integer> taskTypeList;

    public ChapterEndParams setBannerCfg(ChapterEndTaskCfg.DataBean bannerCfg) {
        this.bannerCfg = bannerCfg;
        return this;
    }

    public ChapterEndParams setRecommendBookCfg(ChapterEndTaskCfg.DataBean recommendBookCfg) {
        this.recommendBookCfg = recommendBookCfg;
        // Dereferences the argument, so a null config throws. cacheDay 1 gives 86400 seconds.
        cacheSeconds = recommendBookCfg.cacheDay * 24 * 60 * 60;
        recShowCount = recommendBookCfg.recShowCount;
        goRead = recommendBookCfg.isGoRead;
        // Saves the copied recShowCount to DefaultKV each time a config is set.
        DefaultKV.getInstance(EvveZaApplication.getContext()).putValue("key_chapter_end_recommend_book_cache_date", recShowCount);
        return this;
    }

    public ChapterEndParams setReadingTaskCfg(ChapterEndTaskCfg.DataBean readingTaskCfg) {
        this.readingTaskCfg = readingTaskCfg;
        return this;
    }

    public ChapterEndParams setRewardWithDrawCfg(ReadAdStrategyCfg rewardWithDrawCfg) {
        this.rewardWithDrawCfg = rewardWithDrawCfg;
        return this;
    }

    /**
     * Replaces the total, unlike addReadTime which adds to it: set 120 then add 30 gives 150.
     */
    public ChapterEndParams setReadTime(int readTime) {//阅读时长
        this.readTime = readTime;
        YYLog.logE("chapterEndTask", "阅读时长任务  同步服务器阅读时长 ==  " + readTime);
        return this;
    }

    public ChapterEndParams addReadTime(int seconds) {
        this.readTime += seconds;
        return this;
    }


    public ChapterEndParams setBookId(int bookId) {
        this.bookId = bookId;
        return this;
    }

    public ChapterEndParams setChapterId(int chapterId) {
        this.chapterId = chapterId;
        return this;
    }

    public ChapterEndParams setAdConfigEmpty(boolean adConfigEmpty) {
        this.adConfigEmpty = adConfigEmpty;
        return this;
    }

    public ChapterEndParams setAdVip(boolean adVip) {
        this.adVip = adVip;
        return this;
    }

    public ChapterEndParams setVipChapter(boolean vipChapter) {
        this.vipChapter = vipChapter;
        return this;
    }

    public ChapterEndParams setDelayChapterAdLoadTime(long delayChapterAdLoadTime) {
        this.delayChapterAdLoadTime = delayChapterAdLoadTime;
        return this;
    }

    public ChapterEndParams setChapterAdsCfg(ChapterReadState chapterAdsCfg) {
        this.chapterAdsCfg = chapterAdsCfg;
        return this;
    }

    public ChapterEndParams setFlipMode(int currentFlipMode) {
        this.flipMode = currentFlipMode;
        return this;
    }

    public ChapterEndParams setShowAnchorAd(boolean showAnchorAd) {
        this.showAnchorAd = showAnchorAd;
        return this;
    }

    public ChapterEndParams setRemainHeight(int remainHeight) {
        this.remainHeight = remainHeight;
        return this;
    }

    public ChapterEndParams setSkin(int skin) {
        this.skin = skin;
        return this;
    }

    public ChapterEndParams setBgColor(int bgColor) {
        this.bgColor = bgColor;
        return this;
    }

    public ChapterEndParams setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public ChapterEndParams setNight(boolean isNight) {
        this.night = isNight;
        return this;
    }

    public ChapterEndParams setBookRedPacketCfg(AppBasicInfo.BookRedPacketBean bookRedPacketCfg) {
        this.bookRedPacketCfg = bookRedPacketCfg;
        return this;
    }

    public ChapterEndParams setTaskTypeList(List<Integer> taskTypeList) {
        // Keeps the caller's list reference, so removals made by cards are visible to the caller.
        this.taskTypeList = taskTypeList;
        return this;
    }

    public ChapterEndParams setTrace(String trace) {
        this.trace = trace;
        return this;
    }

    public ChapterEndParams setValidChapterNo(int validChapterNo) {
        this.validChapterNo = validChapterNo;
        return this;
    }
}
