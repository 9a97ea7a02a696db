/*
 * The readInit ad configuration that AdConfigLoader.requestReadInit asks to be parsed as
 * NewApiResponse<AdInitConfig>, and that the AdRequester and ReadInitCallback interfaces pass on.
 * Each field maps one JSON key to a bean from the config, strategy or videoconfig packages.
 * Several keys also appear in AdSwitchConfig with the same bean types. Absent objects and lists
 * stay null, and absent numbers or booleans read as 0 or false, so readers must check before use.
 */
package app.ad.config2;

import com.google.gson.annotations.SerializedName;
import com.evveza.scene.bean.inner.AppPopAdBean;

import java.util.List;

import app.ad.config.bean.AdChapterBean;
import app.ad.config.bean.AppListCfg;
import app.ad.config.bean.ClearAdGdtCfg;
import app.ad.config.bean.CommerceAdCfg;
import app.ad.config.bean.DynamicReqCfg;
import app.ad.config.bean.MultiSiteCfg;
import app.ad.config.bean.PdfcCfg;
import app.ad.config.bean.PeriodCfg;
import app.ad.config.bean.PopTimeCfg;
import app.ad.config.bean.SecondOrderBean;
import app.ad.config.bean.TouchCfg;
import app.ad.config.bean.TreasureBoxCfg;
import app.ad.strategy.AdStrategyConfig;
import app.ad.strategy.HitLimitConfig;
import app.ad.videoconfig.VideoBannerConfig;
import app.ad.videoconfig.VideoChapterConfig;
import app.ad.videoconfig.VideoMisreadConfig;
import app.ad.videoconfig.VideoOverlayConfig;
import app.ad.videoconfig.VideoOverlayOneConfig;
import app.ad.videoconfig.VideoTacticConfig;

// 广告初始化配置
public class AdInitConfig {
    // 清理广点通广告
    @SerializedName("clearAdGdtCfg")
    public ClearAdGdtCfg clearAdGdtCfg;
    // 触碰策略
    @SerializedName("touchCfg")
    public AdStrategyConfig touchCfg;
    // touch触碰限制
    @SerializedName("ivcTouchCfg")
    public HitLimitConfig ivcTouchCfg;
    // 流量控制
    @SerializedName("trafficCfg")
    public TouchCfg trafficCfg;
    /**
     * Uses the same PopTimeCfg type as readChapterPopCfg, startBookAd and chapterEndAd; each key
     * fills its own independent instance.
     */
    @SerializedName("chapterHoverCfg")
    public PopTimeCfg chapterHoverCfg;
    @SerializedName("appListCfg")
    public AppListCfg appListCfg;
    // 广告是否关闭
    @SerializedName("isAdClosed")
    public boolean isAdClosed;
    /**
     * The JSON key buckaCfg fills a PeriodCfg, which holds only cntPeriod.
     */
    @SerializedName("buckaCfg")
    public PeriodCfg buckaCfg;

    @SerializedName("dynamicReqCfg")
    public DynamicReqCfg dynamicReqCfg;
    /**
     * List of per-site settings; it is null when the key is absent and empty when the server sends
     * an empty array.
     */
    @SerializedName("multiCfg")
    public java.util.List<MultiSiteCfg> multiCfg;
    @SerializedName("pdfcCfg")
    public PdfcCfg pdfcCfg;
    @SerializedName("readChapterPopCfg")
    public PopTimeCfg readChapterPopCfg;
    @SerializedName("popCfg")
    public AppPopAdBean popCfg;
    /**
     * Chapter entries sit here as a bare list rather than inside AdChapterListCfg.
     */
    @SerializedName("adChapter")
    public java.util.List<AdChapterBean> adChapter;
    // 电商文案配置
    @SerializedName("commerceAdCfg")
    public CommerceAdCfg commerceAdCfg;

    @SerializedName("startBookAd")
    public PopTimeCfg startBookAd;
    @SerializedName("chapterEndAd")
    public PopTimeCfg chapterEndAd;

    // 是否显示取消广告按钮
    @SerializedName("isShowCancelAdsBtn")
    public int isShowCancelAdsBtn;
    /**
     * Plain int from the key cmifs, which is 0 when absent.
     */
    @SerializedName("cmifs")
    public int cmifs;
    // 广告延时因子
    @SerializedName("delayTimeFactor")
    public int delayTimeFactor;
    @SerializedName("rtlList")
    public List<VideoTacticConfig> rtlList;
    @SerializedName("videoTextCfgList")
    public List<VideoMisreadConfig> videoTextCfgList;
    // 宝箱配置
    @SerializedName("treasureBoxCfg")
    public TreasureBoxCfg treasureBoxCfg;
    @SerializedName("videoBannerCfgList")
    public List<VideoBannerConfig> videoBannerCfgList;

    @SerializedName("secondOrderList")
    public java.util.List<SecondOrderBean> secondOrderList;
    @SerializedName("videoOverlayCfgList")
    public List<VideoOverlayConfig> videoOverlayCfgList;
    /**
     * A single object, unlike the other video settings, which arrive as lists.
     */
    @SerializedName("videoOverlayOneCfg")
    public VideoOverlayOneConfig videoOverlayOneCfg;
    @SerializedName("videoChapterCfgList")
    public List<VideoChapterConfig> videoChapterCfgList;
}
