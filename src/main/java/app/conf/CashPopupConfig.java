/*
 * Holds the cash popup limits (total count, daily count, minutes between popups and days between
 * popups) and decides whether a popup may show for a user. shouldShowCashPopup applies four checks
 * in order and stops at the first that fails, reading counters through SignUtil and SignConfig.
 * SignUtil.recordCashDialogShown updates those counters and the last popup time after a popup.
 */
package app.conf;

import app.base.service.ServiceLocator;
import app.base.config.annotation.AdResponse;
import app.router.api.MethodAlias;
import app.router.api.Table;

import com.google.gson.annotations.SerializedName;
import com.evveza.common.util.Util;

@Table(name = "cash_popup_cfg")
public class CashPopupConfig implements java.io.Serializable {
    @SerializedName("totalPopupCnt")
    public int totalPopupCnt;//最多次数

    @SerializedName("todayPopupInterval")
    public int todayPopupInterval;//单次弹窗间隔分钟数

    @SerializedName("intervalDay")
    public int intervalDay;//弹窗显示间隔天数

    @SerializedName("todayPopupCnt")
    public int todayPopupCnt;//每天最多次数

    /**
     * Returns false as soon as a limit is reached and returns true only when all four checks pass.
     */
    public static boolean shouldShowCashPopup(String uid) {
        ServiceLocator locator = ServiceLocator.INSTANCE;
        CashPopupConfig cashPopupConfig = locator.get(CashPopupConfig.class);
        //1、今日弹出次数
        int todayCashCount = SignUtil.getTodayCashCount(uid);
        // getTodayCashCount also resets the stored daily count to 0 when the last popup fell on
        // another day, so this check writes as well as reads.
        if (todayCashCount >= cashPopupConfig.getTodayPopupCnt()) {
            return false;
        }

        //2、总次数
        int totalCashDlgCount = locator.get(SignConfig.class).getTotalCashDlgCount();
        if (totalCashDlgCount >= cashPopupConfig.getTotalPopupCnt()) {
            return false;
        }

        //3、时间间隔 分钟
        long lastSignTime = SignUtil.getUserSign(uid).lastSignTime;
        // The cast to long keeps the product from overflowing int; for an interval of 30 the
        // required wait is 1,800,000 ms.
        if (System.currentTimeMillis() - lastSignTime < (long) cashPopupConfig.getTodayPopupInterval() * 60 * 1000) {
            return false;
        }
        //4、天数间隔
        int days = cashPopupConfig.getIntervalDay();
        long todayBegin = Util.Time.getDayStartTimeMillis(System.currentTimeMillis());
        long signTime = Util.Time.getDayStartTimeMillis(lastSignTime);

        // When the last popup was today, only the minute interval above limits it.
        if (todayBegin == signTime || days <= 0) { //后端字段无间隔天数或签到日期为今天
            return true;
        } else {// days 2,今天 2  天前 昨天 1
            // With days 2 and the last popup three day-starts ago, the gap is 3 days, equal to
            // (2+1) days, so the result is true; two days ago gives false.
            return todayBegin - signTime >= (days + 1) * 24L * 60 * 60 * 1000;
        }
    }

    @AdResponse(name = "todayPopupCnt")
    public int getTodayPopupCnt() {
        return todayPopupCnt;
    }

    @MethodAlias(name = "todayPopupCnt")
    public void setTodayPopupCnt(int todayPopupCnt) {
        this.todayPopupCnt = todayPopupCnt;
    }

    @AdResponse(name = "intervalDay")
    public int getIntervalDay() {
        return intervalDay;
    }

    @MethodAlias(name = "intervalDay")
    public void setIntervalDay(int intervalDay) {
        this.intervalDay = intervalDay;
    }

    @AdResponse(name = "todayPopupInterval")
    public int getTodayPopupInterval() {
        return todayPopupInterval;
    }

    @MethodAlias(name = "todayPopupInterval")
    public void setTodayPopupInterval(int todayPopupInterval) {
        this.todayPopupInterval = todayPopupInterval;
    }

    @AdResponse(name = "totalPopupCnt")
    public int getTotalPopupCnt() {
        return totalPopupCnt;
    }

    @MethodAlias(name = "totalPopupCnt")
    public void setTotalPopupCnt(int totalPopupCnt) {
        this.totalPopupCnt = totalPopupCnt;
    }
}
