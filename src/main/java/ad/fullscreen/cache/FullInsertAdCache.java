/*
 * Decides whether a full-screen insert ad may be shown, and keeps per-site daily show counts as
 * JSON in key-value storage. `loadConfig` fills `touchConfig` asynchronously, and until it
 * succeeds `shouldShow` finds no stage config and returns false. `shouldShow` maps the ad's site
 * to a stage config, then applies several checks in order: the daily limit through
 * `FullScreenLimiter`, today's read-time window, the chapter window for site 57, and finally the
 * `popTime` mode. `isPriceAcceptable` is a second gate that checks the same daily counter against
 * a `PopTimeCfg` limit and an eCPM floor. `onClick` reports the click and adds one to that
 * counter.
 */
package ad.fullscreen.cache;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.evveza.ad.api.AdApi;
import com.evveza.common.YYLog;
import com.evveza.common.YYUtils;
import com.evveza.common.database.YYKv;
import com.evveza.common.http.base.NewApiListener;
import com.evveza.common.util.Util;

import java.util.HashMap;
import java.util.Map;

import ad.manager.AdManager;
import ad.report.AdReportHelper;
import app.ad.config.bean.PopTimeCfg;
import app.ad.core.AdController;
import app.ad.strategy.TimeSlotConfig;
import app.ad.core.AppContext;

public class FullInsertAdCache {

    public static final String TAG = "FullInsertAdCache";

    /**
     * Eagerly built singleton; all state below is shared by every caller of `getInstance`.
     */
    private static final FullInsertAdCache INSTANCE = new FullInsertAdCache();

    /**
     * Set from outside through `setReadChapterCount`; only `shouldShow` reads it, and only for
     * site 57.
     */
    private int readChapterCount;

    // 全屏广告次数配置
    private TimeSlotConfig touchConfig;

    // 每个广告商每天展示次数
    public static final class DailyCount {
        /**
         * Stored with short JSON keys; the date uses `YYUtils.getSimpleDate` format, and a record
         * whose date differs from today is treated as empty.
         */
        @SerializedName("s")
        public String date = "";

        // 当前广告点每天总的展示次数
        @SerializedName("t")
        public int count = 0;

        // 每个广告商当天展示次数
        @SerializedName("c")
        public Map<String, Integer> countByCompany = new HashMap<>();

        /**
         * Instances come only from Gson parsing or from `loadTodayCount`.
         */
        private DailyCount() {
        }
    }

    // 每天展示的辅助类
    public static final class FullScreenLimiter {

        private FullScreenLimiter() {
        }

        /**
         * Reads the site's stored record. If nothing parses or the stored date is not today, it
         * returns a fresh zeroed record dated today, so counts roll over at day change without any
         * explicit clear. That fresh record is only written back by `recordShown`.
         */
        private static DailyCount loadTodayCount(int siteId) {
            String dataNow = YYUtils.getSimpleDate();
            DailyCount daily = Util.Gson.fromJson(
                    YYKv.getStringValueWithID("yyad_kv_id", buildKey(siteId), ""), DailyCount.class);
            if (daily != null && dataNow.equals(daily.date)) {
                return daily;
            } else {
                DailyCount empty = new DailyCount();
                empty.date = dataNow;
                return empty;
            }
        }

        /**
         * One hard-coded company id is refused once it has any show today, whatever the limit.
         * Otherwise a negative limit means unlimited, 0 means never, and a positive limit allows a
         * show while the total is below it. Example: with limit 3, a total of 2 gives true and a
         * total of 3 gives false.
         */
        public static boolean isUnderLimit(int siteId, String cp, int timeLimit) {
            DailyCount daily = loadTodayCount(siteId);
            if ("guangdiantong".equals(cp)) {
                Integer count = daily.countByCompany.get(cp);
                String gdtMessage = "GDT当天全屏次数: " + count + " 广告商: " + cp;
                if (count != null && count > 0) {
                    return false;
                }
            }
            String message = "当天全屏次数: " + daily.count + " 限制总次数: " + timeLimit + " 广告商: " + cp;
            if (timeLimit < 0) {
                return true;
            } else if (timeLimit == 0) {
                return false;
            } else {
                return daily.count < timeLimit;
            }
        }

        /**
         * Load, increment and save use the same per-site key. The per-company map only grows for
         * the hard-coded id, since that is the only company `isUnderLimit` checks.
         */
        public static void recordShown(int siteId, String cp) {
            DailyCount daily = loadTodayCount(siteId);
            // 更新当天总的展示次数
            daily.count++;

            // 更新广点通当天的展示次数
            if ("guangdiantong".equals(cp)) {
                Integer countC = daily.countByCompany.get(cp);
                Integer newC = countC == null ? 1 : countC + 1;
                daily.countByCompany.put(cp, newC);
            }

            saveDaily(siteId, daily);
        }

        private static String buildKey(int siteId) {
            // One key per site id, so all companies on a site share one daily total.
            return "key_insert_full_data_" + siteId;
        }

        private static void saveDaily(int siteId, DailyCount item) {
            String json = Util.Gson.toJson(item);
            YYKv.putStringValueWithID("yyad_kv_id", buildKey(siteId), json);
        }
    }

    public static FullInsertAdCache getInstance() {
        return INSTANCE;
    }

    public void setReadChapterCount(int count) {
        this.readChapterCount = count;
    }

    /**
     * Sites 51, 57 and 84 map directly to stages. Site 87 picks its stage from `relatedSiteId`.
     * Any other combination returns null, which makes `shouldShow` return false.
     */
    private TimeSlotConfig.StageConfig getSiteConfig(int siteId, int relatedSiteId, TimeSlotConfig touchConfig) {
        if (touchConfig == null) {
            return null;
        }
        if (siteId == 51) {
            return touchConfig.stageOne;
        } else if (siteId == 57) {
            return touchConfig.stageThree;
        } else if (siteId == 84) {
            return touchConfig.stageTwo;
        } else if (siteId == 87) {
            if (relatedSiteId == 51) {
                return touchConfig.stageSix;
            } else if (relatedSiteId == 57) {
                return touchConfig.stageFive;
            } else if (relatedSiteId == 84) {
                return touchConfig.stageFour;
            }
        }
        return null;
    }

    /**
     * Returns true only from the `popTime` branch at the end; every earlier check can only reject.
     */
    public boolean shouldShow(AdController controller) {
        int siteId = controller.getAdData().getExtra().siteId;
        String cp = controller.getAdData().getCp();

        TimeSlotConfig.StageConfig config = getSiteConfig(siteId, controller.getAdData().getRequest().relatedSiteId, touchConfig);

        if (config == null) {
            if (AdManager.getInstance().getPlatConfig().isDebug()) {
                String message = "没有全屏次数配置，广告位: " + siteId;
            }
            return false;
        }
        // `config.times` follows the negative/zero/positive rule of `isUnderLimit`.
        boolean isUnderLimit = FullScreenLimiter.isUnderLimit(siteId, cp, config.times);
        if (!isUnderLimit) {
            if (AdManager.getInstance().getPlatConfig().isDebug()) {
                String message = "该广告位当日次数已经用完，广告位: " + siteId;
            }
            return false;
        }
        int readTime = AppContext.getTodayReadTime();
        String readTimeMessage = "阅读时长, readTimeStart: " + config.getReadTimeStartSeconds() + " readTimeEnd: " + config.getReadTimeEndSeconds() + " 当天阅读时间: " + readTime;
        int readTimeStart = config.getReadTimeStartSeconds();
        int readTimeEnd = config.getReadTimeEndSeconds();
        // 未配置，不显示
        if (readTimeStart < 0 || readTimeEnd == 0) {
            return false;
        }
        // 大于起始值，如果设置了限制，判断是否不大于结束值
        boolean isAccept = readTimeEnd > 0 ? readTime >= readTimeStart && readTime <= readTimeEnd : readTime >= readTimeStart;

        if (!isAccept) {
            return false;
        }

        // 阅读章节数判断
        if (siteId == 57) {
            YYLog.logD(TAG, "当前阅读章节数量: " + readChapterCount + " 起始章节数: " + config.readChapterStart + " 结束章节数: " + config.readChapterEnd);
            // An end of 0 blocks the ad. Otherwise the count must be strictly above the start and,
            // when the end is positive, at most the end. Example: with start 2 and end 5, chapter
            // counts 3 to 5 pass.
            if (config.readChapterEnd == 0) {
                return false;
            }
            if (readChapterCount <= config.readChapterStart) {
                return false;
            } else if (config.readChapterEnd > 0 && readChapterCount > config.readChapterEnd) {
                return false;
            }
        }

        String popTimeMessage = "配置popTime: " + config.popTime;
        // Mode 1 shows only on the first recorded boot day of this site, and the first call stores
        // today as that day. Mode 2 always shows. Any other value rejects.
        if (config.popTime == 1) {
            String bootTimeKey = "insert_ad_first_boot_time_" + siteId;
            String bootTime = YYKv.getStringValueWithID("yyad_kv_id", bootTimeKey, "");
            String curTime = YYUtils.getSimpleDate();
            String bootTimeMessage = "是首次安装，记录首次启动时间: " + bootTime + " 当前时间: " + curTime;
            if (TextUtils.isEmpty(bootTime) || bootTime.equals(curTime)) {
                // When the stored date is already today, this rewrites the same value.
                YYKv.putStringValueWithID("yyad_kv_id", bootTimeKey, YYUtils.getSimpleDate());
                return true;
            } else {
                String message = "不满足首次安装条件，安装日期为：" + bootTime;
            }
        } else if (config.popTime == 2) {
            return true;
        }
        return false;
    }

    /**
     * Uses `pop80Times` with the same counter and the negative/zero/positive rule, then compares
     * the ad's eCPM against `pop80Ecpm`. A negative floor rejects. Example: with floor 100, an
     * eCPM of 120 passes and 90 fails.
     */
    public boolean isPriceAcceptable(AdController controller, PopTimeCfg popTimeCfg) {
        int siteId = controller.getAdData().getExtra().siteId;
        String cp = controller.getAdData().getCp();

        if (popTimeCfg == null) {
            return false;
        }
        // 判断次数
        boolean isUnderLimit = FullScreenLimiter.isUnderLimit(siteId, cp, popTimeCfg.pop80Times);
        if (!isUnderLimit) {
            if (AdManager.getInstance().getPlatConfig().isDebug()) {
                String message = "该广告位当日次数已经用完，广告位: " + siteId;
            }
            return false;
        }

        String priceMessage = "配置最低价格: " + popTimeCfg.pop80Ecpm + " " + "广告价格: " + controller.getAdData().getEcpm();

        int minEcpm = popTimeCfg.pop80Ecpm;
        if (minEcpm < 0) {
            return false;
        }
        // 和配置最低价格比较，是否满足
        return controller.getAdData().getEcpm() >= minEcpm;
    }

    /**
     * Because the daily counter is only advanced here, the limits checked above count clicks on
     * this site.
     */
    public void onClick(AdController controller) {
        AdReportHelper.reportAdClickShow(controller);

        int siteId = controller.getAdData().getExtra().siteId;
        String cp = controller.getAdData().getCp();
        String message = "TouchUp 记录全屏点击，广告位：" + siteId + " 广告商: " + cp;
        FullScreenLimiter.recordShown(siteId, cp);
    }

    public void loadConfig() {
        // On success the fetched config replaces the old one. On failure it is cleared to null, so
        // `shouldShow` rejects until a later fetch succeeds.
        AdApi.fetchTouchAdConfig(new NewApiListener<TimeSlotConfig>() {
            @Override
            public void onSuccess(TimeSlotConfig orig) {
                touchConfig = orig;
                if (AdManager.getInstance().getPlatConfig().isDebug()) {
                    String message = "获取配置: " + new Gson().toJson(orig);
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                touchConfig = null;
            }
        });
    }
}
