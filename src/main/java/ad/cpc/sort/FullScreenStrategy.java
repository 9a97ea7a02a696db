/*
 * Keeps daily counters and cooldowns that decide when a full-screen ad may be triggered, driven by
 * a strategy config fetched from the server. One shared instance holds today's click record and
 * the active config. The click record is loaded from local storage and replaced by an empty one
 * when the date changes. setConfig converts minute fields to seconds and indexes per-advertiser
 * entries into cpConfigs. scheduleReload posts a delayed fetchConfig, which only stages its result
 * in pendingConfig; getCpConfig applies it on its next call. recordFullScreenClick updates and
 * persists the counters, and may pick an eCPM-based refresh interval that getRefreshInterval then
 * prefers; the classification helpers tag native ads by keyword rules taken from the config's
 * trigger conditions.
 */
package ad.cpc.sort;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lrz.coroutine.Dispatcher;
import com.evveza.ad.api.AdApi;
import com.evveza.ad.base.response.app.YYAdAppInfo;
import com.evveza.common.YYHandler;
import com.evveza.common.YYLog;
import com.evveza.common.YYUtils;
import com.evveza.common.http.base.NewApiListener;
import com.evveza.common.io.FileManager;
import com.evveza.common.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import app.ad.core.AppContext;
import ad.fullscreen.count.FullScreenCounter;
import ad.model.core.render.AdRenderable;
import app.ad.core.base.NativeAd2;
import ad.sdk.base.model.record.ClickRecordJson;
import app.ad.core.read.touch.ScreenTouchInfo;
import app.ad.strategy.AdStrategyConfig;
import app.ad.strategy.EcpmRange;
import ad.local.store.AdLocalStore;
import ad.nativeutil.NativeAdUtils;
import ad.nativeutil.SimpleDateHelper;
import ad.manager.AdManager;
import sdk.task.core.executor.AsyncExecutor;

/**
 * All callers share the single instance from getInstance, so every field below is state shared
 * across the whole app process.
 */
public class FullScreenStrategy {

    /**
     * Last level passed to scheduleReload or setCurrentLevel; -1 means none yet. A failed fetch
     * sets it to -2, so the next scheduleReload with the previous level is no longer treated as a
     * repeat.
     */
    private int currentLevel = -1;

    /**
     * 重试机制，用于检测异常情况拉取配置失败，需要重新拉取
     */
    private boolean retryPending;

    /**
     * 失败的次数，当超过 3 次算提取失败
     */
    private int failCount;

    /**
     * True while a fetch is wanted. scheduleReload sets it, except on a retry; a successful fetch
     * clears it, and so does the third failure. While it is false, fetchConfig returns without
     * calling the API.
     */
    private boolean loadPending;

    /**
     * Latest fetched config waiting for applyPendingConfig; null when nothing is staged, including
     * when the server answered with a null body.
     */
    private AdStrategyConfig pendingConfig;

    /**
     * ecpm 间隔时间
     */
    public List<EcpmRange> ecpmIntervals = new ArrayList<>();

    /**
     * Built once by getPackageKeywordMap from the config present at that call, then returned as-is
     * by later calls.
     */
    private Map<String, String[]> packageKeywordMap;
    /**
     * Maps advertiser id to its CpConfig. setConfig fills it and applyPendingConfig clears it
     * first; an empty map makes isFullScreenCooldownOver return false.
     */
    public ConcurrentHashMap<String, AdStrategyConfig.CpConfig> cpConfigs = new ConcurrentHashMap<>();

    /**
     * Active config; after setConfig its time fields are already in seconds.
     */
    private AdStrategyConfig config;

    /**
     * Refresh interval in seconds chosen by applyEcpmInterval from the eCPM of the last
     * full-screen click. When above 0 it overrides every other source in getRefreshInterval; it is
     * also persisted and read back once by setConfig.
     */
    public int ecpmIntervalCache;
    /**
     * Makes setConfig read the stored eCPM interval only on its first call that has a non-null
     * cpList.
     */
    public boolean firstLoad = true;
    /**
     * Today's counters in memory; getTodayClickRecord swaps it for a fresh record once its date is
     * not today.
     */
    private ScreenTouchInfo clickRecord;

    /**
     * Reads the record file and deletes it before parsing, so an unreadable file is not read again
     * on later calls. Its content is kept only when dated today, through saveClickRecord, which
     * also writes it to AdLocalStore. Any exception is printed and the record stays unchanged.
     */
    private void restoreClickRecord() {
        try {
            String old = FileManager.getFullScreenInfoFile(AppContext.getContext(), "screen_click.record");
            FileManager.deleteFileByName(AppContext.getContext(), "screen_click.record");
            if (TextUtils.isEmpty(old)) return;
            ScreenTouchInfo bean = parseClickRecord(old);
            if (bean == null) return;
            String date = YYUtils.getSimpleDate();
            if (date.equals(bean.date)) saveClickRecord(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies date, totalCount, lastFullTime and the per-advertiser slide counts keyed by cpName;
     * other ScreenTouchInfo fields keep their defaults. Returns null for empty input or when
     * parsing throws.
     */
    public static ScreenTouchInfo parseClickRecord(String data) {
        if(TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            ClickRecordJson clickRecordJson = Util.Gson.fromJson(data, ClickRecordJson.class);
            ScreenTouchInfo bean = new ScreenTouchInfo();
            bean.date = clickRecordJson.date;
            bean.totalCount = clickRecordJson.totalCount;
            bean.lastFullTime = clickRecordJson.lastFullTime;
            List<ClickRecordJson.ClickItem> items = clickRecordJson.items;
            if (items != null) {
                for (ClickRecordJson.ClickItem item : items) {
                    ScreenTouchInfo.ScreenTouchItem touchItem = new ScreenTouchInfo.ScreenTouchItem();
                    touchItem.fullSlideCount = item.fullSlideCount;
                    touchItem.bannerSlideCount = item.bannerSlideCount;
                    touchItem.areaSlideCount = item.areaSlideCount;
                    bean.putItem(item.cpName,  touchItem);
                }
            }
            return bean;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Runs the file read and delete on the IO dispatcher instead of the calling thread.
     */
    private void restoreClickRecordAsync() {
        AsyncExecutor.execute(Dispatcher.IO, FullScreenStrategy.this::restoreClickRecord);
    }

    /**
     * Every counter reader goes through here. For example, a record dated yesterday with
     * totalCount 5 is replaced by an empty one dated today, so all daily limits restart at 0. The
     * new record is persisted only on the next saveClickRecord.
     */
    private ScreenTouchInfo getTodayClickRecord() {
        if (clickRecord == null) clickRecord = initClickRecord();
        String today = YYUtils.getSimpleDate();
        String date = clickRecord.date;
        if (!today.equals(date)) {
            clickRecord = new ScreenTouchInfo();
            clickRecord.date = today;
        }
        return clickRecord;
    }

    /**
     * Prefers today's record from AdLocalStore, otherwise starts empty, and stamps today's date
     * either way.
     */
    private ScreenTouchInfo initClickRecord() {
        if (clickRecord == null) {
            clickRecord = AdLocalStore.getScreenTouchInfoToday();
        }
        if (clickRecord == null) {
            clickRecord = new ScreenTouchInfo();
        }
        clickRecord.date = YYUtils.getSimpleDate();
        return clickRecord;
    }

    /**
     * Created eagerly when the class loads.
     */
    private static final FullScreenStrategy instance = new FullScreenStrategy();

    public static FullScreenStrategy getInstance() {
        return instance;
    }

    /**
     * 从服务器拉取全屏配置
     */
    private void fetchConfig() {
        // A delayed post that runs after a success, or after the third failure, does nothing here.
        if (!loadPending) { // 已拉取
            return;
        }
        AdApi.fetchAdConfig(new NewApiListener<AdStrategyConfig>() {
            @Override
            public void onFailure(int errCode, String failMsg) {
                if (AdManager.getInstance().getPlatConfig().isDebugMode()) {
                    String message = "确定全屏逻辑刷新全屏广告配置，拉取失败 code: " + errCode + " message: " + failMsg;
                }
                // Failures add up across retries, because scheduleReload resets failCount only
                // when it is not a retry.
                failCount++;
                if (failCount >= 3) { // 重试次数超过 3 次，不需要重试了
                    loadPending = false;
                } else {
                    // Marks a retry and moves the level off its last value, so the next
                    // scheduleReload for the same level posts another fetch instead of returning
                    // early.
                    currentLevel = -2;
                    retryPending = true;
                }
            }

            @Override
            public void onSuccess(AdStrategyConfig response) {
                if (AdManager.getInstance().getPlatConfig().isDebugMode()) {
                    String message = "确定全屏逻辑刷新全屏广告配置 config: " + response;
                    if (response != null) {
                        if (response.cpList == null) {
                            String detail = "确定全屏逻辑刷新全屏广告配置 ID: " + response.id + " 配置列表是空: ";
                        } else {
                            StringBuilder namesBuilder = new StringBuilder();
                            for (AdStrategyConfig.CpConfig item : response.cpList) {
                                namesBuilder.append(item.cpId);
                                namesBuilder.append(",");
                            }
                            String detail = "确定全屏逻辑刷新全屏广告配置 ID: " + response.id + " 广告商: " + namesBuilder;
                        }
                    }
                }
                // The response is only staged; it takes effect when getCpConfig next calls
                // applyPendingConfig.
                loadPending = false;
                pendingConfig = response;
            }
        });
    }

    /**
     * Applies a staged config at most once, because pendingConfig is set back to null afterwards.
     */
    private void applyPendingConfig() {
        if (pendingConfig == null) {
            return;
        }
        // Both collections are cleared first because setConfig only adds to them; otherwise
        // advertisers or ranges from the old config would stay.
        cpConfigs.clear();
        ecpmIntervals.clear();
        setConfig(pendingConfig);
        AdManager.getInstance().getPlatConfig().isDebugMode();
        pendingConfig  = null;
        if (AdManager.getInstance().getPlatConfig().isDebugMode()) {
            String message = "刷新全屏广告配置 使用新版配置处理全屏，新版配置 config: " + config;
            if (config != null) {
                String detail = "刷新全屏广告配置 使用新版配置处理全屏，新版配置 config: " + Util.Gson.toJson(config);
            }
        }
    }

    /**
     * Parses comma-separated entries of the form start-end:minutes. For example,
     * "0-100:5,101-300:10" gives two ranges with intervalTime 300 and 600 seconds. Empty entries
     * are skipped.
     */
    private void parseEcpmIntervals(String intervalStr) {
        ecpmIntervals.clear();
        if (TextUtils.isEmpty(intervalStr)) {
            return;
        }
        String[] intervalStrs = intervalStr.split(",");
        // An input made only of commas, such as ",,", splits into an empty array.
        if (intervalStrs.length <= 0) {
            return;
        }
        boolean isError = false;
        for (String interval : intervalStrs) {
            if (!TextUtils.isEmpty(interval)) {
                String[] range = interval.split(":");
                // Each entry must contain exactly one colon, with a non-empty range before it.
                if (range.length != 2 || TextUtils.isEmpty(range[0])) {
                    isError = true;
                    break;
                }
                String[] ecpmRange = range[0].split("-");
                // Both range bounds and the minute count must be non-empty digit strings; a minus
                // sign or a space fails the check.
                if (ecpmRange.length != 2 || TextUtils.isEmpty(ecpmRange[0]) || TextUtils.isEmpty(ecpmRange[1]) ||
                        !TextUtils.isDigitsOnly(ecpmRange[0]) || !TextUtils.isDigitsOnly(ecpmRange[1]) ||
                        !TextUtils.isDigitsOnly(range[1])) {
                    isError = true;
                    break;
                }
                EcpmRange intervalObj = new EcpmRange();
                intervalObj.startEcpm = Integer.parseInt(ecpmRange[0]);
                intervalObj.endEcpm = Integer.parseInt(ecpmRange[1]);
                // Minutes to seconds, the same unit as the other intervals.
                intervalObj.intervalTime = Integer.parseInt(range[1]) * 60;
                ecpmIntervals.add(intervalObj);
            }
        }
        // Parsing stops at the first malformed entry; ranges added before it stay in the list.
        if (isError) {
            return;
        }
        if (AdManager.getInstance().getPlatConfig().isDebugMode()) {
            String message = "setEcpmInterVal: " + new Gson().toJson(ecpmIntervals);
        }
    }

    /**
     * 是否可以请求
     */
    public boolean isFullScreenCooldownOver() {
        // Returns false while no per-advertiser config is loaded. Otherwise it compares today's
        // reading seconds with the last full-screen click time, read through getTodayTotalClicks.
        // The answer turns true one cache lead time before the interval ends, so an ad can be
        // preloaded.
        if (cpConfigs == null || cpConfigs.size() <= 0) {
            return false;
        }
        int lastTime = FullScreenStrategy.getInstance().getTodayTotalClicks();
        int currentTime = AppContext.getTodayReadSeconds();
        int interval = currentTime - lastTime; // 间隔时间
        // 0 means no full-screen click recorded today. For example, with a start interval of 300
        // and a lead time of 60, the result is true from 240 reading seconds.
        if (lastTime == 0) { // 今天还没有全屏点击
            int cacheInterval = FullScreenStrategy.getInstance().getCacheInterval();
            int cacheDuration = FullScreenStrategy.getInstance().getCacheDuration();
            if (currentTime >= cacheInterval - cacheDuration) { // 判定缓存的时候已经冷却完成
                AdManager.getInstance().getPlatConfig().isDebugMode();
                return true;
            }
        } else if (interval >= FullScreenStrategy.getInstance().getRefreshInterval() - FullScreenStrategy.getInstance().getCacheDuration()) { // 已经到了缓存的时候
            AdManager.getInstance().getPlatConfig().isDebugMode();
            return true;
        }
        return false;
    }

    /**
     * First full-screen delay in seconds. An active time window's startInterval overrides
     * config.fullScreenStartTime; without a config the result is 0.
     */
    public int getCacheInterval() {
        if (config == null) {
            return 0;
        }
        AdStrategyConfig.EffectTimeLimit timeLimit = findMatchingTimeRange();
        if (timeLimit == null) {
            return config.fullScreenStartTime;
        } else {
            return timeLimit.startInterval;
        }
    }

    /**
     * Order of precedence: the eCPM-based interval, then the active time window's lastInterval,
     * then config.fullScreenInterval. All values are in seconds.
     */
    public int getRefreshInterval() {
        if (config == null) {
            return 0;
        }
        if (ecpmIntervalCache > 0) {
            return ecpmIntervalCache;
        }
        AdStrategyConfig.EffectTimeLimit timeLimit = findMatchingTimeRange();
        if (timeLimit == null) {
            return config.fullScreenInterval;
        } else {
            return timeLimit.lastInterval;
        }
    }

    /**
     * How many seconds before the interval ends that caching may start; an active time window
     * overrides the config default.
     */
    public int getCacheDuration() {
        if (config == null) {
            return 0;
        }
        AdStrategyConfig.EffectTimeLimit timeLimit = findMatchingTimeRange();
        if (timeLimit == null) {
            return config.aheadCacheTime;
        } else {
            return timeLimit.aheadCacheTime;
        }
    }

    /**
     * Returns lastFullTime, the reading-seconds time of today's last full-screen click, truncated
     * to int; 0 if there has been none today.
     */
    public int getTodayTotalClicks() {
        ScreenTouchInfo bean = getTodayClickRecord();
        return (int) bean.lastFullTime;
    }

    /**
     * Returns lastAreaTime, set by area clicks (clickType 1) in recordFullScreenClick.
     */
    public int getTodayPreClicks() {
        ScreenTouchInfo bean = getTodayClickRecord();
        return (int) bean.lastAreaTime;
    }

    /**
     * Checks run in order: a config must exist, then the daily total must be below limitCnt. A DSP
     * ad also needs dspCount below dspLimitCnt and, if the advertiser has a config, its count
     * below cpLimitCnt. Any other ad needs the advertiser count below cpLimitCnt, which counts as
     * 0 without a config, so such advertisers are refused. Example: cpLimitCnt 3 allows the ad at
     * count 2 and refuses it at 3. getCpConfig applies any staged config first.
     */
    public boolean canShowFullScreen(String cpName, boolean isDspAd) {
        ScreenTouchInfo bean = getTodayClickRecord();
        AdStrategyConfig.CpConfig cpConfig = getCpConfig(cpName);
        int cpTotalCount = 0;
        if (cpConfig != null) {
            cpTotalCount = cpConfig.cpLimitCnt;
        }
        if (AdManager.getInstance().getPlatConfig().isDebugMode() && config != null) {
            String message = " 厂商: " + cpName + " 全屏当日次数：" + bean.totalCount
                    + " 全屏总次数：" + config.limitCnt + " 全屏dsp当日次数：" + bean.dspCount + " 全屏dsp总次数："
                    + config.dspLimitCnt + " 厂商次数：" + bean.getCpCount(cpName) +
                    " 厂商总次数：" + cpTotalCount;
        }
        if (config == null || bean.totalCount >= config.limitCnt) {
            return false;
        }
        if (isDspAd) {
            if (cpConfig == null) {
                return bean.dspCount < config.dspLimitCnt;
            }
            return bean.dspCount < config.dspLimitCnt && bean.getCpCount(cpName) < cpTotalCount;
        }
        return !(bean.getCpCount(cpName) >= cpTotalCount);
    }

    /**
     * Daily DSP trigger limit, 0 without config.
     */
    public int getDspLimit() {
        return config == null ? 0 : config.dspLimitCnt;
    }

    /**
     * Returns config.dspEcpm, 0 without config.
     */
    public int getIntervalLimit() {
        return config == null ? 0 : config.dspEcpm;
    }

    /**
     * Returns false without a config, whereas canShowFullScreen refuses in that case.
     */
    public boolean isDailyLimitReached() {
        ScreenTouchInfo bean = getTodayClickRecord();
        if (AdManager.getInstance().getPlatConfig().isDebugMode() && config != null) {
            String message = " 全屏当日次数：" + bean.totalCount + " 全屏总次数：" + config.limitCnt;
        }
        return config != null && bean.totalCount >= config.limitCnt;
    }

    /**
     * rewardTime is not converted by setConfig, so it stays in the unit the server sent.
     */
    public int getTotalQuota() {
        return config != null ? config.rewardTime : 0;
    }

    /**
     * Returns areaStartTime, which setConfig has turned into seconds.
     */
    public int getSlideLimit() {
        return config != null ? config.areaStartTime : 0;
    }

    /**
     * Returns areaInterval, which setConfig has turned into seconds.
     */
    public int getCpQuotaLimit() {
        return config != null ? config.areaInterval : 0;
    }

    public int getTodayShowCount() {
        ScreenTouchInfo bean = getTodayClickRecord();
        return bean.totalCount;
    }

    public int getConfigId() {
        return config == null ? 0 : config.id;
    }

    /**
     * True only when CpcManager reports a priority trigger, the advertiser is one of three
     * hard-coded names, and today's record has no clicks for that advertiser.
     */
    public boolean isCpFirstShowAllowed(String cpName) {
        if (!CpcManager.getInstance().isPriorityTriggered()) {
            return false;
        }
        if (!"baidu".equals(cpName) && !"toutiao".equals(cpName) &&
                !"guangdiantong".equals(cpName)) {
            return false;
        }
        ScreenTouchInfo bean = getTodayClickRecord();
        if (bean == null) return false;
        return bean.getCpClickCount(cpName) <= 0;
    }

    /**
     * Converts the passed object in place, so one config object must go through here only once; a
     * second call would multiply its time fields by 60 again. FullScreenCounter receives the
     * config, or null, before any conversion. When cpList is null the method returns before
     * converting or indexing anything.
     */
    public void setConfig(AdStrategyConfig config) {
        this.config = config;
        FullScreenCounter.getInstance().applyTouchConfig(config);
        if (config == null || config.cpList == null) {
            return;
        }
        // The stored eCPM interval is restored here, so a restart keeps the interval picked by the
        // last full-screen click.
        if (firstLoad) {
            ecpmIntervalCache = AdLocalStore.getFullScreenEcpmLevel();
            firstLoad = false;
        }
        if (AdManager.getInstance().getPlatConfig().isDebugMode()) {
            String message = "时间段配置:"+new Gson().toJson(config.effectTimeLimitList);
            String detail = "setTouchCfg id: " + config.id;
        }
        // 配置下发的时间单位为分钟，转换为秒
        config.fullScreenStartTime = config.fullScreenStartTime * 60;
        config.fullScreenInterval = config.fullScreenInterval * 60;
        config.areaInterval = config.areaInterval * 60;
        config.aheadCacheTime = config.aheadCacheTime * 60;
        config.areaStartTime = config.areaStartTime * 60;
        // Rebuilds ecpmIntervals from the config string; malformed input leaves only the ranges
        // parsed before the error.
        parseEcpmIntervals(config.ecpmInterval);
        // effectTimeLimitList is optional, so this loop runs only when the list is present.
        if (this.config.effectTimeLimitList != null) {
            // Window times use the same minute-to-second conversion as the top-level fields.
            for (AdStrategyConfig.EffectTimeLimit timeLimit : this.config.effectTimeLimitList) {
                timeLimit.startInterval = timeLimit.startInterval * 60;
                timeLimit.aheadCacheTime = timeLimit.aheadCacheTime * 60;
                timeLimit.lastInterval = timeLimit.lastInterval * 60;
            }
        }
        // Null entries are skipped. An entry with a null itemList also skips the put below, so it
        // never reaches cpConfigs and getCpConfig returns null for it.
        for (AdStrategyConfig.CpConfig item : config.cpList) {
            if (item == null) {
                continue;
            }
            if (!TextUtils.isEmpty(item.matFilters)) {
                // matFiltersArray is filled only when matFilters is non-empty; otherwise it keeps
                // whatever the object already held.
                item.matFiltersArray = item.matFilters.split(",");
            }
            if (item.itemList == null) {
                continue;
            }
            for (AdStrategyConfig.CpConfig.CpItem cpItem : item.itemList) {
                cpItem.remedyTime = cpItem.remedyTime * 60;
                cpItem.decreaseLevelTime = cpItem.decreaseLevelTime * 60;
            }
            cpConfigs.put(item.cpId, item);
        }

        if (AdManager.getInstance().getPlatConfig().isDebugMode()) {
            String message = "获取配置，配置id:" + config.id + " 缓存时间："
                    + getCacheDuration() / 60 + " 全屏间隔时间："
                    + getRefreshInterval() / 60;
            String detail = "setTouchCfg: " + new Gson().toJson(config);
        }
    }

    /**
     * The given record becomes the in-memory record and is written to AdLocalStore, so both stay
     * the same object.
     */
    public void saveClickRecord(ScreenTouchInfo bean) {
        clickRecord = bean;
        AdLocalStore.saveScreenTouchInfo(bean);
        if (AdManager.getInstance().getPlatConfig().isDebugMode()) {
            String message = "插屏全屏数据保存:" + new Gson().toJson(bean);
        }
    }

    /**
     * Takes the first range that contains the eCPM and stores its interval in seconds, in memory
     * and on disk. Example: with 0-100:5, an eCPM of 80 gives 300. With no match, no ranges or no
     * config it stores 0, which makes getRefreshInterval fall back to the config values.
     */
    public void applyEcpmInterval(int ecpmLevel) {
        if (config == null || ecpmIntervals.isEmpty()) {
            ecpmIntervalCache = 0;
            AdLocalStore.saveFullScreenEcpmLevel(0);
        }
        for (EcpmRange interval: ecpmIntervals) {
            if (interval.isInRange(ecpmLevel)) {
                if (AdManager.getInstance().getPlatConfig().isDebugMode()) {
                    String message = "触发全屏，排序价格：" + ecpmLevel + " 在区间" + interval.startEcpm + "-" +
                            interval.endEcpm + "范围内，下次间隔时间:" + interval.intervalTime + "秒";
                }
                ecpmIntervalCache = interval.intervalTime;
                AdLocalStore.saveFullScreenEcpmLevel(ecpmIntervalCache);
                return;
            }
        }
        ecpmIntervalCache = 0;
        AdLocalStore.saveFullScreenEcpmLevel(0);
    }

    /**
     * Returns the first window whose start and end strings contain the current time according to
     * SimpleDateHelper, skipping null entries and entries with an empty bound. It returns null
     * when there is no list or no match. Every time getter calls it, so the window is chosen again
     * on each call.
     */
    public AdStrategyConfig.EffectTimeLimit findMatchingTimeRange() {
        if (config != null && config.effectTimeLimitList != null && config.effectTimeLimitList.size() != 0) {
            for (AdStrategyConfig.EffectTimeLimit timeLimit : this.config.effectTimeLimitList) {
                if (timeLimit == null) {
                    continue;
                }
                if (TextUtils.isEmpty(timeLimit.startTime) || TextUtils.isEmpty(timeLimit.endTime)) {
                    continue;
                }
                if (SimpleDateHelper.isInDateRange(timeLimit.startTime, timeLimit.endTime)) {
                    return timeLimit;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * Only the value 1 enables eCPM mode.
     */
    public boolean isEcpmSwitchOn() {
        return config != null && config.ecpmSwitch == 1;
    }

    /**
     * Requires an advertiser config and an advertiser count below cpLimitCnt. Only the first item
     * of type 2 decides: the result is true while today's full-slide count for the advertiser is
     * below that item's count. Without a type-2 item the result is false.
     */
    public boolean isInsertScreenAllowed(String cpName) {
        AdStrategyConfig.CpConfig cpConfig = getCpConfig(cpName);
        if (cpConfig == null) {
            return false;
        }
        ScreenTouchInfo bean = getTodayClickRecord();
        if (bean == null) {
            return false;
        }
        if (bean.getCpCount(cpName) >= cpConfig.cpLimitCnt) {
            YYLog.logD("CheckFullScreen", "超过cp全屏总次数");
            return false;
        }
        if (cpConfig.itemList == null) {
            return false;
        }
        for (AdStrategyConfig.CpConfig.CpItem item : cpConfig.itemList) {
            if (item.type != 2) {
                continue;
            }
            int slideCount = getClickCount(cpName, 2);
            if (slideCount < item.count) {
                return true;
            }
            break;
        }
        return false;
    }

    /**
     * Needs a type-2 trigger condition in the config. An ad whose behavior is already 13, as set
     * by classifyAd, matches directly. Otherwise the ad matches when brand, title or description
     * contains one of the two fixed mini-program keywords.
     */
    public boolean isMiniProgramAd(NativeAd2 ad) {
        if (ad == null) {
            return false;
        }
        String brand = ad.getBrand();
        String title = ad.getTitle();
        String desc = ad.getDesc();
        if (!hasMiniProgramFilter()) {
            YYLog.logD("CheckFullScreen", "没有小程序配置");
            return false;
        }
        if (ad.getAdData().getBehavior() == 13) {
            YYLog.logD("CheckFullScreen", "满足小程序类型");
            return true;
        }
        return (!TextUtils.isEmpty(brand) && (brand.contains("微信") || brand.contains("小程序"))) ||
                // 标题
                (!TextUtils.isEmpty(title) && (title.contains("微信") || title.contains("小程序"))) ||
                // 描述
                (!TextUtils.isEmpty(desc) && (desc.contains("微信") || desc.contains("小程序")));
    }

    /**
     * Uses the keywords of the first type-3 condition. The first keyword found in title,
     * description, brand or app name is stored on the ad's extra data and makes the result true; a
     * null keyword list means no filtering, so the result is false.
     */
    public boolean isECommerceAd(NativeAd2 ad) {
        if (ad == null) {
            return false;
        }
        List<String> filterKeywords = getFilterKeywords();
        if (filterKeywords == null) { // 不受过滤限制
            return false;
        }
        String brand = ad.getBrand();
        String title = ad.getTitle();
        String desc = ad.getDesc();

        String appName = ad.getAppInfo() != null ? ad.getAppInfo().appName : "";

        for (String keyword : filterKeywords) {
            if ((!TextUtils.isEmpty(title) && title.contains(keyword))
                    || (!TextUtils.isEmpty(desc) && desc.contains(keyword))
                    || (!TextUtils.isEmpty(brand) && brand.contains(keyword))
                    || (!TextUtils.isEmpty(appName) && appName.contains(keyword))) {
                ad.getAdData().getExtra().matchedKeyword = keyword;
                YYLog.logD("CheckFullScreen", "电商类型匹配到的关键字：" + keyword);
                return true;
            }
        }
        return false;
    }

    /**
     * When the ad names its own package, the result is whether that package is installed, and
     * wakeUpFlag is set to true whatever the answer. Otherwise packages are chosen by keyword
     * matching; the first installed one gives true and sets wakeUpFlag to false.
     */
    public boolean isWakeUpAd(NativeAd2 ad) {
        if (ad == null) {
            return false;
        }
        Map<String, String[]> packageMap = getPackageKeywordMap();
        if (packageMap == null || packageMap.isEmpty()) {
            return false;
        }
        YYAdAppInfo appInfo = ad.getAppInfo();
        if (appInfo != null && !TextUtils.isEmpty(appInfo.packageName)) {
            ad.getAdData().getExtra().wakeUpFlag = true;
            return NativeAdUtils.isPackageInstalled(AppContext.getContext(), appInfo.packageName);
        }
        List<String> packageNames = matchKeywordPackages(ad, packageMap);
        if (packageNames == null) {
            return false;
        }
        for (String packageName : packageNames) {
            if (NativeAdUtils.isPackageInstalled(AppContext.getContext(), packageName)) {
                ad.getAdData().getExtra().wakeUpFlag = false;
                return true;
            }
        }
        return false;
    }

    /**
     * clickMode 1 reads the area slide count, 2 the full-screen count and 3 the banner count; any
     * other mode returns 0.
     */
    public int getClickCount(String cpName, int clickMode) {
        ScreenTouchInfo bean = getTodayClickRecord();
        ScreenTouchInfo.ScreenTouchItem item = bean.getItem(cpName);
        if (AdManager.getInstance().getPlatConfig().isDebugMode()) {
            String message = "获取配置次数 cp: " + cpName + " clickMode：" + clickMode;
        }
        switch (clickMode) {
            case 1:
                if (AdManager.getInstance().getPlatConfig().isDebugMode()) {
                    String message = "广告cp: " + cpName + " 插屏区域已经滑动次数:" + item.areaSlideCount;
                }
                return item.areaSlideCount;
            case 2:
                if (AdManager.getInstance().getPlatConfig().isDebugMode()) {
                    String message = "广告cp: " + cpName + " 插屏全屏已经滑动次数:" + item.fullSlideCount;
                }
                return item.fullSlideCount;
            case 3:
                if (AdManager.getInstance().getPlatConfig().isDebugMode()) {
                    String message = "广告cp: " + cpName + " banner已经滑动次数:" + item.bannerSlideCount;
                }
                return item.bannerSlideCount;
            default:
                break;
        }
        return 0;
    }

    /**
     * Only NativeAd2 instances are checked, in the order mini-program, e-commerce, wake-up. The
     * first match sets behavior code 13, 14 or 11 and the later checks do not run.
     */
    public boolean classifyAd(AdRenderable adObj) {
        if (adObj == null) {
            return false;
        }
        if (adObj instanceof NativeAd2) {
            NativeAd2 ad = (NativeAd2) adObj;
            if (isMiniProgramAd(ad)) {
                adObj.getAdData().setBehavior(13);
                YYLog.logD("CheckFullScreen", "满足小程序类型");
                return true;
            } else if (isECommerceAd(ad)) {
                adObj.getAdData().setBehavior(14);
                YYLog.logD("CheckFullScreen","满足电商类型");
                return true;
            } else if (isWakeUpAd(ad)) {
                adObj.getAdData().setBehavior(11);
                YYLog.logD("CheckFullScreen","满足拉活类型");
                return true;
            }
        }
        return false;
    }

    /**
     * clickType 1 is an area click, 2 a full-screen click and 3 a banner click. Type 1 sets
     * lastAreaTime; every other type, 3 included, sets lastFullTime and bumps FullScreenCounter.
     * Types 2 and 3 both count toward totalCount and, for the DSP source, dspCount. Only type 2
     * picks a new eCPM interval, which for example turns an eCPM of 80 in range 0-100:5 into a
     * 300-second next refresh, and notifies CpcManager.
     */
    public void recordFullScreenClick(AdRenderable ad, int clickType) {
        String cpName = ad.getAdData().getAdvertiser();
        if (AdManager.getInstance().getPlatConfig().isDebugMode()) {
            String message = "触发全屏点击： 厂商: " + cpName + " 点击类型：" + clickType;
        }
        ScreenTouchInfo bean = getTodayClickRecord();
        if (clickType == 1) {
            bean.lastAreaTime = AppContext.getTodayReadSeconds();
        } else {
            bean.lastFullTime = AppContext.getTodayReadSeconds();
            FullScreenCounter.getInstance().incrementCount(ad);
        }
        ScreenTouchInfo.ScreenTouchItem item = bean.getItem(cpName);
        switch (clickType) {
            case 1:
                item.areaSlideCount++;
                if (AdManager.getInstance().getPlatConfig().isDebugMode()) {
                    String message = "区域滑动次数：" + item.areaSlideCount + " 厂商: " + cpName + " 点击类型：" + clickType;
                }
                break;
            case 2:
                item.fullSlideCount++;
                bean.totalCount++;
                if ("yydsp".equals(ad.getAdData().getSource())) {
                    bean.dspCount++;
                }
                if (AdManager.getInstance().getPlatConfig().isDebugMode()) {
                    String message = "全屏滑动次数：" + item.fullSlideCount + " 厂商: " + cpName + " 点击类型：" + clickType + " dsp次数：" + bean.dspCount;
                }
                // Clears the CPC loaded flag after a counted trigger.
                CpcManager.getInstance().setCpcLoaded(false);
                applyEcpmInterval(ad.getAdData().getEcpm());
                break;
            case 3:
                item.bannerSlideCount++;
                bean.totalCount++;
                if ("yydsp".equals(ad.getAdData().getSource())) {
                    bean.dspCount++;
                }
                CpcManager.getInstance().setCpcLoaded(false);
                if (AdManager.getInstance().getPlatConfig().isDebugMode()) {
                    String message = "banner滑动次数：" + item.bannerSlideCount + " 厂商: " + cpName + " 点击类型：" + clickType;
                }
                break;
        }
        // The record is saved only after all counters change, so the stored copy includes this
        // click.
        bean.putItem(cpName, item);
        saveClickRecord(bean);
        if (clickType == 2) {
            CpcManager.getInstance().onAdEvent(ad);
        }
    }

    /**
     * Parses type-1 conditions in the form pkg:kw1,kw2|pkg2:kw3; for example "a.b:foo,bar|c.d:baz"
     * gives a.b to [foo, bar] and c.d to [baz]. A later duplicate package replaces an earlier one.
     * Without a config nothing is cached, so a later call can still build the map. An empty result
     * returns null, but the empty map stays cached and is returned by later calls, which is why
     * callers check both null and empty.
     */
    public Map<String, String[]> getPackageKeywordMap() {
        if (packageKeywordMap != null) {
            return packageKeywordMap;
        }
        if (config == null || config.triggerConList == null|| config.triggerConList.size() <= 0) {
            YYLog.logD("CheckFullScreen", "没有条件筛选配置");
            return null;
        }
        if (AdManager.getInstance().getPlatConfig().isDebugMode()) {
            String message = "拉取到的条件配置" + new Gson().toJson(config.triggerConList);
        }
        packageKeywordMap = new HashMap<>();
        for (AdStrategyConfig.TriggerCondition condition : config.triggerConList) {
            if (condition == null) {
                continue;
            }
            if (condition.type != 1) { // 拉活包名配置特征
                continue;
            }
            if (TextUtils.isEmpty(condition.words)) {
                continue;
            }
            // split takes a regex, so the pipe is escaped to match a literal |.
            String[] keyWordsArr = condition.words.split("\\|");
            if (AdManager.getInstance().getPlatConfig().isDebugMode()) {
                String message = "拉取到的拉活包名配置" + condition.words + " keyWords:" + new Gson().toJson(keyWordsArr);
            }
            for (String keyWord : keyWordsArr) {
                if (TextUtils.isEmpty(keyWord)) {
                    continue;
                }
                String[] keyWords = keyWord.split(":");
                if (AdManager.getInstance().getPlatConfig().isDebugMode()) {
                    String message = "getPackageMap keyWords: " + new Gson().toJson(keyWords);
                }
                // Parts without a colon are ignored; with more than one colon only the text
                // between the first two is used as the keyword list.
                if (keyWords.length >= 2) {  // 一个冒号，包名和关键字
                    String[] mapKeywords = keyWords[1].split(",");
                    packageKeywordMap.put(keyWords[0], mapKeywords);
                }
            }
        }
        if (AdManager.getInstance().getPlatConfig().isDebugMode()) {
            String message = "拉取到解析后的拉活包名" + new Gson().toJson(packageKeywordMap);
        }
        if (packageKeywordMap.size() == 0) {
            return null;
        }
        return packageKeywordMap;
    }

    /**
     * Only whether a type-2 condition exists matters; its words are ignored.
     */
    public boolean hasMiniProgramFilter() {
        if (config == null || config.triggerConList == null || config.triggerConList.size() <= 0) {
            YYLog.logD("CheckFullScreen", "没有条件筛选配置");
            return false;
        }
        for (AdStrategyConfig.TriggerCondition condition : config.triggerConList) {
            if (condition == null) {
                continue;
            }
            if (condition.type == 2) {
                YYLog.logD("CheckFullScreen", "有小程序筛选配置");
                return true;
            }
        }
        YYLog.logD("CheckFullScreen", "没有小程序筛选配置");
        return false;
    }

    /**
     * Returns a new mutable list built from the first type-3 condition with non-empty words, split
     * on commas; null when there is none.
     */
    public List<String> getFilterKeywords() {
        if (config == null || config.triggerConList == null || config.triggerConList.size() <= 0) {
            YYLog.logD("CheckFullScreen", "没有条件筛选配置");
            return null;
        }
        for (AdStrategyConfig.TriggerCondition condition : config.triggerConList) {
            if (condition == null) {
                continue;
            }
            if (condition.type == 3 && !TextUtils.isEmpty(condition.words)) {
                if (AdManager.getInstance().getPlatConfig().isDebugMode()) {
                    String message = "拉取到电商过滤配置" + new Gson().toJson(new ArrayList<>(Arrays.asList(condition.words.split(","))));
                }
                return new ArrayList<>(Arrays.asList(condition.words.split(",")));
            }
        }
        YYLog.logD("CheckFullScreen", "没有拉取到电商过滤配置");
        return null;
    }

    /**
     * Checks title, description and app name, but not brand. A package is added once for each
     * keyword that matches, so it can appear more than once. The ad's matchedKeyword ends up
     * holding the last matching keyword, and the result is null when nothing matched.
     */
    public List<String> matchKeywordPackages(NativeAd2 ad, Map<String, String[]> packageMap) {
        if (packageMap == null || packageMap.isEmpty()) {
            return null;
        }
        List<String> packageNames = new ArrayList<>();
        String title = ad.getTitle();
        String desc = ad.getDesc();
        String appName = ad.getAppInfo() != null ? ad.getAppInfo().appName : "";
        for (Map.Entry<String, String[]> entry : packageMap.entrySet()) {
            for (String keyword : entry.getValue()) {
                if ((!TextUtils.isEmpty(title) && title.contains(keyword))
                        || (!TextUtils.isEmpty(desc) && desc.contains(keyword))
                        || (!TextUtils.isEmpty(appName) && appName.contains(keyword))) {
                    ad.getAdData().getExtra().matchedKeyword = keyword;
                    packageNames.add(entry.getKey());
                }
            }
        }
        if (AdManager.getInstance().getPlatConfig().isDebugMode()) {
            String message = "根据关键字获得包名" + new Gson().toJson(packageNames);
        }
        if (packageNames.size() == 0) {
            return null;
        }
        return packageNames;
    }

    /** Ad-free minutes granted after a full-screen click (rewardTime); 0 grants none. */
    public int getClickFreeMinutes() {
        return config == null ? 0 : config.rewardTime;
    }

    /**
     * Only the value 1 enables it.
     */
    public boolean isMultiTouchEnabled() {
        return config !=null && config.multiIsTouch == 1;
    }

    /**
     * Applies any staged config first, so per-advertiser checks see a freshly fetched config.
     * isFullScreenCooldownOver reads cpConfigs directly and does not apply the staged config.
     */
    public AdStrategyConfig.CpConfig getCpConfig(String cpName) {
        if (TextUtils.isEmpty(cpName)) {
            return null;
        }
        applyPendingConfig();
        return cpConfigs.get(cpName);
    }

    /**
     * Returns config.ecpmSum unchanged, 0 without config.
     */
    public int getRetryDelay() {
        return (config == null) ? 0 : config.ecpmSum;
    }

    /**
     * Returns triggerH of the first non-null type-3 item; the local variable hides the config
     * field.
     */
    public int getCpSubtypeCount(String cpName) {
        AdStrategyConfig.CpConfig config = getCpConfig(cpName);
        if (config != null) {
            if (config.itemList == null || config.itemList.size() <= 0) {
                return 0;
            }
            for (AdStrategyConfig.CpConfig.CpItem item : config.itemList) {
                if (item != null && item.type == 3) {
                    return item.triggerH;
                }
            }
        }
        return 0;
    }

    /**
     * Does nothing without a config, when the config's RTL switch is off, or when the level has
     * not changed. Otherwise it posts fetchConfig after a random delay drawn from delayTimeFactor
     * minutes. Example: a factor of 2 gives 1 to 120000 ms, and a factor of 0 uses 180000 ms. A
     * negative factor makes Random.nextInt throw IllegalArgumentException.
     */
    public void scheduleReload(int level, int delayTimeFactor) {
        if (AdManager.getInstance().getPlatConfig().isDebugMode() && config != null) {
            String message = "检测全屏逻辑，是否支持分层逻辑 isUnSupportRtl: "
                    + (config.isRtlSwitchOff()) +
                    " rtlSwitch: " + config.rtlSwitch + " preReadTimeLevel：" + currentLevel;
        }
        if (config == null) {
            return;
        }
        if (config.isRtlSwitchOff()) { // 不支持分层逻辑
            return;
        }
        if (currentLevel == level) { // 层级相同
            return;
        }
        currentLevel = level;
        int time;
        if (delayTimeFactor != 0) {
            time = new Random().nextInt(delayTimeFactor * 60 * 1000);
        } else {
            time = new Random().nextInt(180 * 1000);
        }
        // A new level starts a fresh three-try budget; a retry keeps the failures counted so far.
        if (!retryPending) { // 非失败重试时重新计数
            failCount = 0;
            loadPending = true;
        }
        // nextInt can return 0, so the delay is at least 1 ms.
        time+= 1;
        if (AdManager.getInstance().getPlatConfig().isDebugMode()) {
            String message = "检测全屏逻辑，延迟时间 time: " + time
                    + "毫秒 是否失败重新加载配置: " + retryPending;
        }
        // The retry mark is consumed, so the next call counts as a new level again.
        retryPending = false;
        // fetchConfig runs later on the handler's thread.
        YYHandler.getInstance().weakHandler.postDelayed(this::fetchConfig, time);
    }

    /**
     * Sets the level without fetching, so a later scheduleReload with this same level returns
     * early.
     */
    public void setCurrentLevel(int level) {
        if (AdManager.getInstance().getPlatConfig().isDebugMode()) {
            String message = "检测全屏逻辑，初始化层级Level设置阅读层级: " + level;
        }
        currentLevel = level;
    }

    /**
     * Does nothing when a record is already in memory. A stored record is used only when it is
     * dated today; one from another day leaves clickRecord null, so getTodayClickRecord later
     * builds it through initClickRecord. The record file is read only when AdLocalStore has
     * nothing stored.
     */
    public void ensureClickRecord() {
        if (clickRecord != null) {
            return;
        }
        ScreenTouchInfo local = AdLocalStore.getScreenTouchInfo();
        if (local == null) {
            restoreClickRecordAsync();
        } else {
            String today = YYUtils.getSimpleDate();
            String date = local.date;
            if (!today.equals(date)) {
                return;
            }
            clickRecord = local;
        }
    }
}
