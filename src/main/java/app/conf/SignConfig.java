/*
 * Declares sign-in state on the lazy SignConf table: a first-cycle flag, a per-user map of
 * UserSign records, sign and cash dialog counters, and assorted display settings. SignUtil reads
 * and updates most of it and picks which dialog counter to use from isInFirstCycle.
 * CashPopupConfig reads the total cash dialog count. Each getter and setter pair share one key
 * name.
 */
package app.conf;

import app.base.config.annotation.AdResponse;
import app.router.api.MethodAlias;
import app.router.api.Table;
import app.cache.reading.ContinueReadAge;

import java.util.Map;

/**
 * 签到配置
 * SignConfig.java
 */
@Table(lazy = true, name = "SignConf")
public interface SignConfig {

    /**
     * 判断是否在首轮
     */
    @AdResponse(name = "isInFirstCycle")
    boolean isInFirstCycle();

    @MethodAlias(name = "isInFirstCycle")
    void setInFirstCycle(boolean isInFirstCycle);

    /**
     * 签到配置map
     * @return map
     */
    @AdResponse(name = "userSign")
    Map<String, UserSign> getUserSigns();

    /**
     * SignUtil reads entries from this map and puts updated records back into it, keyed by user
     * id.
     */
    @MethodAlias(name = "userSign")
    void setUserSigns(Map<String, UserSign> userSign);

    @AdResponse(name = "lastWelfareSignShowTime")
    String getLastWelfareSignShowTime();

    @MethodAlias(name = "lastWelfareSignShowTime")
    void setLastWelfareSignShowTime(String lastWelfareSignShowTime);


    /**
     * In SignUtil the total is only ever increased, by recordCashDialogShown, while the daily
     * count below is reset to 0 by getTodayCashCount when the last popup was not today.
     */
    @AdResponse(name = "totalCashDlgCount")
    int getTotalCashDlgCount();

    @MethodAlias(name = "totalCashDlgCount")
    void setTotalCashDlgCount(int dialogTotalCount);

    @AdResponse(name = "todayCashDlgCount")
    int getTodayCashDlgCount();

    @MethodAlias(name = "todayCashDlgCount")
    void setTodayCashDlgCount(int dialogTodayCount);

    @AdResponse(name = "popCount")
    int getPopCount();

    @MethodAlias(name = "popCount")
    void setPopCount(int popCount);

    @AdResponse(name = "interval")
    int getInterval();

    @MethodAlias(name = "interval")
    void setInterval(int interval);

    @AdResponse(name = "cofId")
    String getCofId();

    @MethodAlias(name = "cofId")
    void setCofId(String cofId);


    @AdResponse(name = "IsAutoSign")
    boolean isAutoSign();

    @MethodAlias(name = "IsAutoSign")
    void setAutoSign(boolean autoSign);

    @AdResponse(name = "continueReadAge")
    ContinueReadAge getContinueReadAge();

    @MethodAlias(name = "continueReadAge")
    void setContinueReadAge(ContinueReadAge continueReadAge);

    /**
     * This count is used outside the first cycle; showCycleSignDlgCount below is used while
     * isInFirstCycle is true.
     */
    @AdResponse(name = "showSignDlgCount", defaultInt = 0)
    int getShowSignDlgCount();

    @MethodAlias(name = "showSignDlgCount")
    void setShowSignDlgCount(int showSignDlgCount);

    @AdResponse(name = "showCycleSignDlgCount", defaultInt = 0)
    int getShowCycleSignDlgCount();

    @MethodAlias(name = "showCycleSignDlgCount")
    void setShowCycleSignDlgCount(int showCycleSignDlgCount);

    @AdResponse(name = "showRedPackage")
    boolean isShowRedPackage();
    @MethodAlias(name = "showRedPackage")
    void setShowRedPackage(boolean isShowRedPackage);

    @AdResponse(name = "signScreenPageExposedCount", defaultInt = 0)
    String getSignScreenPageExposedCount();
    @MethodAlias(name = "signScreenPageExposedCount")
    void setSignScreenPageExposedCount(String signScreenPageExposedCount);

    @AdResponse(name = "signScreenPageExposedReadTime", defaultInt = 0)
    String getSignScreenPageExposedReadTime();
    @MethodAlias(name = "signScreenPageExposedReadTime")
    void setSignScreenPageExposedReadTime(String signScreenPageExposedReadTime);


    /**
     * Sign record for one user; the fields start as empty strings and zeros, so a fresh record has
     * no null fields.
     */
    class UserSign {
        public String signKey = "";
        public String signTag = "";    //用户标签数据
        public int signLevel = 0;      //用户签到等级
        /**
         * Written by markSignedToday as yyyy-MM-dd and compared with today's date by
         * hasSignedToday.
         */
        public String signDate = "";   //上一次签到日期
        public String signNote = "";   //福利签到提示
        public int signCount = 0;      //总签到数
        /**
         * Set by recordCashDialogShown to the time of the latest cash popup; CashPopupConfig
         * measures its minute and day gaps from it.
         */
        public long lastSignTime = 0L;
    }
}
