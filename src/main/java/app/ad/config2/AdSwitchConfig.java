/*
 * Ad switch settings parsed by Gson. They share several keys and bean types with AdInitConfig,
 * such as clearAdGdtCfg, ivcTouchCfg, startBookAd and secondOrderList. This class adds parts found
 * only here: blocked words, special ads, active tags and report channels.
 */
package app.ad.config2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import app.ad.config.bean.AaReportBean;
import app.ad.config.bean.AppListCfg;
import app.ad.config.bean.BlockedWordsCfg;
import app.ad.config.bean.ClearAdGdtCfg;
import app.ad.config.bean.PeriodCfg;
import app.ad.config.bean.PopTimeCfg;
import app.ad.config.bean.SecondOrderBean;
import app.ad.config.bean.SpecialCfg;
import app.ad.strategy.HitLimitConfig;

// 广告开关配置
public class AdSwitchConfig {
    // 清理广点通广告
    @SerializedName("clearAdGdtCfg")
    public ClearAdGdtCfg clearAdGdtCfg;
    @SerializedName("secondOrderList")
    public java.util.List<SecondOrderBean> secondOrderList;
    // 拼多多广告开关
    @SerializedName("pddAdSwitch")
    public boolean pddAdSwitch;
    // 特殊广告配置
    @SerializedName("specialCfg")
    public SpecialCfg specialCfg;
    // touch触碰限制
    @SerializedName("ivcTouchCfg")
    public HitLimitConfig ivcTouchCfg;
    @SerializedName("appListCfg")
    public AppListCfg appListCfg;
    // 广告是否关闭
    @SerializedName("isAdClosed")
    public boolean isAdClosed;
    @SerializedName("buckaCfg")
    public PeriodCfg buckaCfg;
    // 黑词过滤配置
    @SerializedName("blockedWordsCfg")
    public BlockedWordsCfg blockedWordsCfg;
    @SerializedName("hookAutoOpen")
    public int hookAutoOpen;
    @SerializedName("startBookAd")
    public PopTimeCfg startBookAd;
    @SerializedName("chapterEndAd")
    public PopTimeCfg chapterEndAd;
    // 激活标签
    @SerializedName("activeTagList")
    public List<Integer> activeTagList;
    @SerializedName("isFilterFast")
    public int isFilterFast;
    /**
     * One entry per report channel, each with its own sampling ratio and flags.
     */
    @SerializedName("aaReportListCfg")
    public java.util.List<AaReportBean> aaReportListCfg;
    /**
     * Starts at 1, so an absent key leaves it on. Gson calls the implicit no-argument constructor
     * and overwrites only the keys that are present.
     */
    @SerializedName("isShowDLPopup")
    public int isShowDLPopup = 1;
    /**
     * Has the same default of 1 as isShowDLPopup, so it also stays on when its key is absent.
     */
    @SerializedName("touTiaoShowDlPopup")
    public int touTiaoShowDlPopup = 1;
}
