/*
 * Counts ad load failures per site and placement in process-wide maps and decides whether a
 * placement should be skipped for a while. recordAdFailure feeds three counters: a general failure
 * count, a count of one network-specific error code, and, for low-level guangdiantong items, a
 * separate bidding failure count. Reaching any configured limit stamps the time through
 * NoRepeatRequestTime. isBlocked reads those counters and, while a request-count window or a time
 * window is still open, counts the skipped request and reports true; once both windows are spent
 * it zeroes the counters so the placement is tried again. The failure recorders return early when
 * isEffective is false, so failures are only counted while the placement's active period applies.
 */
package app.ad.userlevel;

import android.text.TextUtils;

import com.evveza.common.util.Util;

import java.util.concurrent.ConcurrentHashMap;

import app.cache.NoRepeatRequestTime;
import ad.config.AdSlotConfig;
import app.ad.core.AdController;
import ad.content.item.AdContentItem;
import ad.manager.AdManager;

public class FailTimeController {
    public static final String TAG = "FailTimeController";

    public static final int TOUTIAO_FAIL_CODE = 20001;
    public static final String TOUTIAO_REASON_MSG = "reason: 112";
    public static final int GDT_FAIL_CODE = 109502;
    /**
     * Prefix that keeps bidding-failure and bidding-request keys apart from the plain slot key.
     */
    public static final String BD_FAIL_PREFIX = "BdFail";


    /**
     * Holds three kinds of counter in one map, told apart by key: the plain slot key for all
     * failures, that key followed by an error code for code-specific failures, and BdFail followed
     * by the key for guangdiantong bidding failures. The resets in this class zero entries rather
     * than removing them.
     */
    public static ConcurrentHashMap<String, Integer> failCounts = new ConcurrentHashMap<>();
    /**
     * Counts how many requests isBlocked has turned away since the last reset, under the plain
     * slot key and, for guangdiantong bidding items, also under the BdFail key.
     */
    public static ConcurrentHashMap<String, Integer> requestCounts = new ConcurrentHashMap<>();

    /**
     * Tracks one network-specific error code in a row. A toutiao 20001 error whose message
     * contains the reason text, or a guangdiantong 109502 error, increments the code counter; any
     * other error from that network zeroes it, so the count is of consecutive matches. With
     * csjErrorReqTimes 2, two matching toutiao errors in a row bring the count to 2 and stamp the
     * time, while a different error between them restarts the count at zero. Networks other than
     * these two are ignored.
     */
    public static void recordFailure(AdContentItem contentItem, int errorCode, String errorMessage, String key, int site_id) {
        //参数是否有效
        if (!isEffective(contentItem.adContent, site_id)) {
            return;
        }

        // csjErrorReqTimes is the limit for both networks; zero or a negative value turns
        // code-specific counting off entirely, including the resets below.
        if (contentItem.adContent.csjErrorReqTimes <= 0) {
            return;
        }

        if ("toutiao".equals(contentItem.adContent.cp)) {
            // A null message is treated as empty, so it never matches the reason text and leads to
            // a reset.
            if (errorCode == TOUTIAO_FAIL_CODE && (errorMessage == null ? "" : errorMessage).contains(TOUTIAO_REASON_MSG)) {
                String errKey = buildFailKey(key, TOUTIAO_FAIL_CODE);
                int newCount = getFailCount(errKey) + 1;
                failCounts.put(errKey, newCount);

                if (isErrorTimesReached(contentItem, key, contentItem.adContent.csjErrorReqTimes)) {
                    NoRepeatRequestTime.saveTime(contentItem.adContent);
                }
            } else {
                //失败次数重置
                resetFailCount(contentItem, key, site_id);
            }

        } else if ("guangdiantong".equals(contentItem.adContent.cp)) {
            // Only the toutiao branch stamps the time here; the guangdiantong code count takes
            // effect only through isBlocked.
            if (errorCode == GDT_FAIL_CODE) {
                String errKey = buildFailKey(key, GDT_FAIL_CODE);
                int newCount = getFailCount(errKey) + 1;
                failCounts.put(errKey, newCount);
            } else {
                //失败次数重置
                resetFailCount(contentItem, key, site_id);
            }
        }
    }

    /**
     * Called by isBlocked each time it reports a block, so the count measures how many requests
     * the current block has absorbed.
     */
    private static void recordRequest(String key) {
        int newCount = getRequestCount(key) + 1;
        requestCounts.put(key, newCount);
    }

    /**
     * Entry point for a failed load. The bidding counter is updated before the effectiveness check
     * here, but recordGdtBiddingFail makes that check itself. The general counter only moves when
     * noReqTimes is positive: with noReqTimes 3, the third failure gives a count of 3 and stamps
     * the time.
     */
    public static void recordAdFailure(AdContentItem contentItem, int errorCode, String errorMessage, int site_id) {
        //记录广点通bidding失败次数
        if (contentItem.isLowLevel()) {
            recordGdtBiddingFail(contentItem, site_id);
        }

        //参数是否有效
        if (!isEffective(contentItem.adContent, site_id)) {
            return;
        }

        String key = buildKey(contentItem.adContent, site_id);
        // Runs whether or not noReqTimes is set, so code-specific counting works on its own limit.
        recordFailure(contentItem, errorCode, errorMessage, key, site_id);

        int noReqTimes = contentItem.adContent.noReqTimes;
        if (noReqTimes <= 0) {
            return;
        }

        int newFailCount = getFailCount(key) + 1;
        failCounts.put(key, newFailCount);

        // Because the test is at-or-above, each further failure past the limit stamps the time
        // again and moves the time window forward.
        if (isFailTimesReached(key, noReqTimes)) {
            NoRepeatRequestTime.saveTime(contentItem.adContent);
        }

        if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
            String msg = contentItem.adContent.cp + " placeId: " + contentItem.adContent.placeId
                    + "" + contentItem.adContent.priority + ""
                    + "" + contentItem.adContent.priority + ""
                    + "" + contentItem.isLowLevel() + ""
                    + "" + newFailCount + ""
                    + "" + contentItem.adContent.noReqTimes + ""
                    + "" + contentItem.adContent.noReqInterval + ""
                    + "" + errorCode;
        }
    }

    /**
     * Checks the three limits and, if any is reached, keeps the placement blocked while either
     * window is open: fewer than noReqInterval requests turned away so far, or fewer than
     * noReqAgainTime plus reqIntervalTime seconds since the stamp. Each true result counts one
     * more turned-away request. With noReqTimes 3, noReqInterval 5 and no time window, the calls
     * after the third failure return true five times (request count 0 to 4), and the sixth finds
     * 5, resets and returns false. If neither window is configured, a reached limit is reset at
     * once and never blocks.
     */
    public static boolean isBlocked(AdContentItem contentItem, int site_id) {
        String key = buildKey(contentItem.adContent, site_id);
        int configNoReqTimes = contentItem.adContent.noReqTimes;
        int csjErrorReqTimes = contentItem.adContent.csjErrorReqTimes;
        int gdtUnderPriceTimes = contentItem.adContent.gdtUnderPriceTimes;
        int reqIntervalTime = contentItem.adContent.reqIntervalTime;
        int noReqInterval = contentItem.adContent.noReqInterval;
        int noReqAgainTime = contentItem.adContent.noReqAgainTime;
        int gdtFusingAgainTimes = contentItem.adContent.gdtFusingAgainTimes;
        String bdKey = buildBdFailKey(key);
        //是否超过错误次数
        boolean res1 = isFailTimesReached(key, configNoReqTimes);
        //错误码是否达到错误次数
        boolean res2 = isErrorTimesReached(contentItem, key, csjErrorReqTimes);
        //是否达到广点通竞价熔断
        boolean res3 = isGdtUnderPriceFused(contentItem, key, gdtUnderPriceTimes);

        if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
            String msg = contentItem.adContent.cp + "" + contentItem.adContent.placeId + " 是否达到配置错误次数: "
                    + res1 + "" + configNoReqTimes + " 错误码是否达到错误次数: "
                    + res2 + "" + csjErrorReqTimes + " 是否达到广点通竞价熔断: " + res3 + "" + gdtUnderPriceTimes;
        }

        if (res1 || res2 || res3) {
            boolean isSupportGdtFusing = isGdtBidding(contentItem.adContent.cp, contentItem.isLowLevel());
            boolean isTimetoAgainRequset = isNoReqIntervalPending(key, noReqInterval);

            boolean isNoRequestLimit = isNoReqAgainTimePending(contentItem.adContent, noReqAgainTime, reqIntervalTime);
            boolean isGtdFusingAgainTaskStart = isGdtFusingAgainWait(contentItem, key, gdtFusingAgainTimes);

            if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
                String msg = "是否支持竞价熔断: " + isSupportGdtFusing + " 是否未达到无返回再次请求间隔数: " + isTimetoAgainRequset
                        + " 是否未达到无返回再次请求时间: " + isNoRequestLimit + " 配置无返回再次请求时间: " + noReqAgainTime + "" + noReqInterval
                        + " 是否未达到竞价熔断再次请求间隔数: " + isGtdFusingAgainTaskStart + "" + gdtFusingAgainTimes + "" + contentItem.adContent.placeId + "";
            }

            if (isTimetoAgainRequset || isNoRequestLimit) {
                recordRequest(key);
                if (isSupportGdtFusing) {
                    //记录竞价恢复请求次数
                    recordRequest(bdKey);
                }
                return true;

            } else {
                // Both windows are spent: zero the failure, bidding and request counters so the
                // placement is tried again and counting starts over.
                resetAdFailCount(contentItem, site_id);
                resetBdFailCount(contentItem, key);
                resetRequestCount(key);
                if (isSupportGdtFusing) {
                    resetRequestCount(bdKey);
                }
            }
        }
        return false;
    }

    private static String buildBdFailKey(String key) {
        return BD_FAIL_PREFIX + key;
    }

    private static String buildFailKey(String key, int errCode) {
        return key + errCode;
    }


    private static int getFailCount(String key) {
        Integer failCount = failCounts.get(key);
        return null == failCount ? 0 : failCount;
    }

    /**
     * An int plus a String concatenates, so site 7 and placeId "945" give "7945", and the code and
     * bidding keys become "794520001" and "BdFail7945".
     */
    private static String buildKey(AdSlotConfig config, int site_id) {
        return site_id + config.placeId;
    }

    private static int getRequestCount(String key) {
        Integer requestCount = requestCounts.get(key);
        return null == requestCount ? 0 : requestCount;
    }

    //是否达到广点通低价熔断
    private static boolean isGdtUnderPriceFused(AdContentItem contentItem, String key, int gdtUnderPriceTimes) {
        // Only low-level guangdiantong items have a bidding counter; every other item is never
        // fused.
        if (!isGdtBidding(contentItem.adContent.cp, contentItem.isLowLevel())) {
            return false;
        }
        if (gdtUnderPriceTimes <= 0) {
            return false;
        }

        //是否达到设定的最大失败次数
        return getFailCount(buildBdFailKey(key)) >= gdtUnderPriceTimes;
    }

    //错误次数是否达到设定值
    private static boolean isErrorTimesReached(AdContentItem contentItem, String key, int errReqTimes) {
        // A non-positive limit disables the check; only toutiao and guangdiantong have a code
        // counter, and other networks return false.
        if (errReqTimes <= 0) {
            return false;
        }
        if ("toutiao".equals(contentItem.adContent.cp)) {
            return getFailCount(buildFailKey(key, TOUTIAO_FAIL_CODE)) >= errReqTimes;
        } else if ("guangdiantong".equals(contentItem.adContent.cp)) {
            return getFailCount(buildFailKey(key, GDT_FAIL_CODE)) >= errReqTimes;
        }
        return false;
    }


    /**
     * Splits the period at "-" and compares the formatted current time with both ends as strings,
     * inclusive at each end. The ends must be written in the same fixed-width form that
     * millis2String produces, or lexical order will not follow time order. A period without "-"
     * yields one element, and times[1] then throws ArrayIndexOutOfBoundsException.
     */
    public static boolean isInNoEffectPeriod(String period) {
        String NO_EFFECT_TIME_SEPARATOR = "-";
        String[] times = period.split(NO_EFFECT_TIME_SEPARATOR);
        String nowTime = Util.Time.millis2String(System.currentTimeMillis(), "");

        return nowTime.compareTo(times[0]) >= 0 && nowTime.compareTo(times[1]) <= 0;
    }


    /**
     * 是否广点通的bidding配置
     */
    private static boolean isGdtBidding(String cp, boolean isBidding) {
        // Callers pass isLowLevel() as the bidding flag.
        return "guangdiantong".equals(cp) && isBidding;
    }

    /**
     * Counts bidding failures under the BdFail key with no error-code filter, and stamps the time
     * once gdtUnderPriceTimes is reached. The count is zeroed by resetGdtBiddingFail or when
     * isBlocked ends a block.
     */
    private static void recordGdtBiddingFail(AdContentItem contentItem, int site_id) {
        //参数是否有效
        if (!isEffective(contentItem.adContent, site_id)) {
            return;
        }

        //只针对配置为广点通bidding的广告进行设置失败次数
        if (!isGdtBidding(contentItem.adContent.cp, contentItem.isLowLevel())) {
            return;
        }

        if (contentItem.adContent.gdtUnderPriceTimes <= 0) {
            return;
        }

        String key = buildKey(contentItem.adContent, site_id);

        String errKey = buildBdFailKey(key);
        int newCount = getFailCount(errKey) + 1;
        failCounts.put(errKey, newCount);

        if (isGdtUnderPriceFused(contentItem, key, contentItem.adContent.gdtUnderPriceTimes)) {
            NoRepeatRequestTime.saveTime(contentItem.adContent);
        }

        if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
            String msg = contentItem.adContent.cp + " placeId: " + contentItem.adContent.placeId
                    + "" + contentItem.adContent.priority + ""
                    + "" + contentItem.adContent.priority + ""
                    + "" + contentItem.isLowLevel() + ""
                    + "" + newCount + ""
                    + "" + contentItem.adContent.noReqTimes + ""
                    + "" + contentItem.adContent.noReqInterval;
        }
    }

    public static void recordNativeFail(AdController nativeAdData, int site_id) {
        // Reaches the item through the controller's ad data and slot, then counts a bidding
        // failure for it.
        recordGdtBiddingFail(nativeAdData.getAdData().getAdSlot().adContentItem, site_id);
    }

    //失败次数是否达到设定值
    private static boolean isFailTimesReached(String key, int configNoReqTimes) {
        if (configNoReqTimes <= 0) {
            return false;
        }
        //是否达到设定的最大失败次数
        return getFailCount(key) >= configNoReqTimes;
    }

    //是否未达到无返回再次请求间隔数
    private static boolean isNoReqIntervalPending(String key, int noReqInterval) {
        // A non-positive noReqInterval gives no count window, leaving only the time window.
        if (noReqInterval <= 0) {
            return false;
        }
        return getRequestCount(key) < noReqInterval;
    }

    /**
     * Subtracts the stored NoRepeatRequestTime value from the current time in whole seconds and
     * compares the result with noReqAgainTime plus reqIntervalTime. With a stored 1000,
     * noReqAgainTime 60 and reqIntervalTime 10, second 1069 gives 69 < 70 and is pending, while
     * 1070 is not.
     */
    private static boolean isNoReqAgainTimePending(AdSlotConfig config, int noReqAgainTime, int reqIntervalTime) {
        if (noReqAgainTime <= 0) {
            return false;
        }
        String msg = System.currentTimeMillis() / 1000 + "" + NoRepeatRequestTime.getTime(config)
                + "" + (System.currentTimeMillis() / 1000 - NoRepeatRequestTime.getTime(config))
                + " 配置无返回再次请求时间: " + noReqAgainTime + " 配置间隔时间: " + reqIntervalTime;
        return System.currentTimeMillis() / 1000 - NoRepeatRequestTime.getTime(config) < (noReqAgainTime + reqIntervalTime);
    }

    //是否未达到竞价熔断再次请求间隔数
    private static boolean isGdtFusingAgainWait(AdContentItem contentItem, String key, int gdtFusingAgainTimes) {
        if (!isGdtBidding(contentItem.adContent.cp, contentItem.isLowLevel())) {
            return false;
        }
        if (gdtFusingAgainTimes <= 0) {
            return false;
        }

        return getRequestCount(buildBdFailKey(key)) < gdtFusingAgainTimes;
    }

    /**
     * Returns true when no period is configured or when the current time lies inside noEffectTime;
     * outside that period the recorders skip counting.
     */
    public static boolean isEffective(AdSlotConfig config, int site_id) {
        //无效时间段
        String noEffectTime = config.noEffectTime;
        if (TextUtils.isEmpty(noEffectTime)) {
            return true;
        }
        return !TextUtils.isEmpty(noEffectTime) && isInNoEffectPeriod(noEffectTime);
    }

    /**
     * Zeroes only the bidding counter of a low-level guangdiantong item; request counts and the
     * other failure counters are left as they are.
     */
    public static void resetGdtBiddingFail(AdController nativeAdData, int site_id) {
        //参数是否有效
        if (!isEffective(nativeAdData.getAdData().getAdSlot().adContentItem.adContent, site_id)) {
            return;
        }

        if (!isGdtBidding(nativeAdData.getAdData().getAdSlot().adContentItem.adContent.cp, nativeAdData.getAdData().getAdSlot().adContentItem.isLowLevel())) {
            return;
        }

        String key = buildKey(nativeAdData.getAdData().getAdSlot().adContentItem.adContent, site_id);
        String bdKey = buildBdFailKey(key);
        failCounts.put(bdKey, 0);

        if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
            AdContentItem contentItem = nativeAdData.getAdData().getAdSlot().adContentItem;
            String msg = contentItem.adContent.cp + " placeId: " + contentItem.adContent.placeId
                    + "" + contentItem.adContent.priority + ""
                    + "" + contentItem.adContent.priority + ""
                    + "" + nativeAdData.getAdData().getAdSlot().adContentItem.isLowLevel();
        }
    }

    private static void resetBdFailCount(AdContentItem contentItem, String key) {
        // There is no isEffective check here; only the item type decides.
        if (!isGdtBidding(contentItem.adContent.cp, contentItem.isLowLevel())) {
            return;
        }

        String bdKey = buildBdFailKey(key);
        failCounts.put(bdKey, 0);
    }

    /**
     * Zeroes the error-code counter of the item's network; recordFailure calls it on any
     * non-matching error.
     */
    public static void resetFailCount(AdContentItem contentItem, String key, int site_id) {
        //参数是否有效
        if (!isEffective(contentItem.adContent, site_id)) {
            return;
        }

        if ("toutiao".equals(contentItem.adContent.cp)) {
            String errKey = buildFailKey(key, TOUTIAO_FAIL_CODE);
            failCounts.put(errKey, 0);
        } else if ("guangdiantong".equals(contentItem.adContent.cp)) {
            String errKey = buildFailKey(key, GDT_FAIL_CODE);
            failCounts.put(errKey, 0);
        }
    }

    /**
     * Zeroes both the code counter and the general counter but leaves the bidding counter and the
     * request counts, which isBlocked resets separately.
     */
    public static void resetAdFailCount(AdContentItem contentItem, int site_id) {
        //参数是否有效
        if (!isEffective(contentItem.adContent, site_id)) {
            return;
        }

        String key = buildKey(contentItem.adContent, site_id);
        resetFailCount(contentItem, key, site_id);
        failCounts.put(key, 0);

        if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
            String msg = contentItem.adContent.cp + " placeId: " + contentItem.adContent.placeId
                    + "" + contentItem.adContent.priority + ""
                    + "" + contentItem.adContent.priority + ""
                    + "" + contentItem.isLowLevel();
        }
    }

    private static void resetRequestCount(String key) {
        requestCounts.put(key, 0);
    }

}
