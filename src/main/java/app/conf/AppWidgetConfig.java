/*
 * Declares two parallel groups, benefit and history, on the lazy AppWidget table, each with a day
 * count, a total count and a show date, plus one award flag. Every getter names its default
 * through @AdResponse (0, empty string or false) and shares its key with the matching setter.
 */
package app.conf;

import app.base.config.annotation.AdResponse;
import app.router.api.MethodAlias;
import app.router.api.Table;

/**
 * 首页widget配置
 */
@Table(lazy = true, name = "AppWidget")
public interface AppWidgetConfig {
    /**
     * 福利显示天数
     */
    @AdResponse(name = "benefitShowDayCount", defaultInt = 0)
    public int getBenefitShowDayCount();

    @MethodAlias(name = "benefitShowDayCount")
    public void setBenefitShowDayCount(int benefitShowDayCount);

    /**
     * 福利总显示次数
     */
    @AdResponse(name = "benefitShowTotalCount", defaultInt = 0)
    public int getBenefitShowTotalCount();

    @MethodAlias(name = "benefitShowTotalCount")
    public void setBenefitShowTotalCount(int benefitShowTotalCount);

    /**
     * 福利显示时间
     */
    @AdResponse(name = "benefitShowDate", defaultString = "")
    public String getBenefitShowDate();

    @MethodAlias(name = "benefitShowDate")
    public void setBenefitShowDate(String benefitShowDate);

    /**
     * The history group mirrors the benefit group above under separate keys, so the two are
     * counted independently.
     */
    @AdResponse(name = "historyShowTotalCount", defaultInt = 0)
    public int getHistoryShowTotalCount();

    @MethodAlias(name = "historyShowTotalCount")
    public void setHistoryShowTotalCount(int historyShowTotalCount);

    @AdResponse(name = "historyShowDate", defaultString = "")
    public String getHistoryShowDate();

    @MethodAlias(name = "historyShowDate")
    public void setHistoryShowDate(String historyShowDate);

    @AdResponse(name = "historyShowDayCount", defaultInt = 0)
    public int getHistoryShowDayCount();

    @MethodAlias(name = "historyShowDayCount")
    public void setHistoryShowDayCount(int historyShowDayCount);

    /**
     * Getter isGetWidgetAward and setter setGetWidgetAward both use the key isGetWidgetAward,
     * keeping the is prefix in the stored name.
     */
    @AdResponse(name = "isGetWidgetAward", defaultBoolean = false)
    public boolean isGetWidgetAward();

    @MethodAlias(name = "isGetWidgetAward")
    public void setGetWidgetAward(boolean isGetWidgetAward);

}
