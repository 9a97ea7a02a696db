/*
 * Holds the sign-in, VIP, WaBao and ad configurations in one shared instance, and picks the ad
 * variant that fits the user's read time. setReadAdCfg stores the AdInitConfig and passes its
 * touch config on to RewardAdManager. Each matchTactic100x method asks getTacticLevel for a level
 * using its own tactic type. It then scans its config list for an entry whose comma-separated
 * todayRtl contains that level, falling back to an entry with an empty todayRtl. getLevelByEcpm
 * builds on matchTactic1003Cfg to map an eCPM to a gift value. Until the setters run, every lookup
 * returns null or 0.
 */
package ad.popup;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.evveza.ad.reader.bean.VipCfg;
import com.evveza.ad.reader.bean.WaBaoCfg;
import com.evveza.common.YYLog;

import app.ad.config2.AdInitConfig;
import app.ad.core.AppContext;
import app.reader.bean.SignInCfg;
import ad.reward.RewardAdManager;
import ad.manager.AdManager;
import app.ad.videoconfig.VideoBannerConfig;
import app.ad.videoconfig.VideoChapterConfig;
import app.ad.videoconfig.VideoEcpmGift;
import app.ad.videoconfig.VideoMisreadConfig;
import app.ad.videoconfig.VideoOverlayConfig;
import app.ad.videoconfig.VideoOverlayOneConfig;
import app.ad.videoconfig.VideoTacticConfig;

/**
 * 签到、VIP、挖宝及广告组合的配置缓存
 */
public class RewardCache {
    
    private static final String TAG = "RewardCache";
    public static RewardCache instance = new RewardCache();

    private RewardCache() {
    }

    public static RewardCache getInstance() {
        return instance;
    }

    //签到配置
    private SignInCfg signInCfg;
    //挖宝配置
    private WaBaoCfg waBaoCfg;
    //VIP配置
    private VipCfg vipCfg;
    //广告配置
    private AdInitConfig readAdCfg;

    /**
     * 0表示未命中策略，否则为按阅读时长命中的层级
     */
    public int getTacticLevel(int tacticType) {
        if (readAdCfg ==null || readAdCfg.rtlList == null || readAdCfg.rtlList.size() <= 0) {
            YYLog.logD(TAG, "分层没有配置: " );
            return 0;
        }
        if (AdManager.getInstance().getPlatConfig().isDebug()) {
            if (tacticType == 1001) {
                
            } else if (tacticType == 1002) {

            } else if (tacticType == 1003) {

            }
        }
        VideoTacticConfig cTactic = null;
        // Keeps the last non-null entry with this tacticType, so if the type appears twice the
        // later entry wins.
        for (VideoTacticConfig tacticConfig : readAdCfg.rtlList) {
            if (tacticConfig == null) {
                continue;
            }
            if (tacticConfig.tacticType == tacticType) {
                cTactic = tacticConfig;
            }
        }
        YYLog.logD(TAG, "全部配置：" + new Gson().toJson(cTactic));
        if (cTactic == null || cTactic.rtlList ==null || cTactic.rtlList.size() <= 0) {
            YYLog.logD(TAG, "没有配置");
            return 0;
        }
        int needReadTime = AppContext.getReadTime();
        // Read time is treated as seconds and truncated to whole minutes. For example, 150 s gives
        // 2, which falls in a band with start 2 and end 5 but not in one with start 0 and end 2.
        int needReadTimeMinutes = needReadTime / 60;
        YYLog.logD(TAG, "阅读时长秒："+AppContext.getReadTime() + " 阅读时长分钟："+ needReadTimeMinutes);
        for (VideoTacticConfig.TacticRtlItem item : cTactic.rtlList) {
            if (item == null) {
                continue;
            }
            // Bands are half-open [start, end) and the first matching band wins. A read time
            // outside every band falls through to return 0.
            if (needReadTimeMinutes >= item.start && needReadTimeMinutes < item.end ) {
                String levelLog = "使用的层级: " + item.level;
                return item.level;
            }
        }
        return 0;
    }

    //获取配置的层级，参与计算
    public int getLevelByEcpm(int ecpm) {
        int level = 0;
        // Uses whichever 1003 config the current read-time level selects, so the same eCPM can map
        // to a different gift once read time moves the user into another level.
        VideoOverlayConfig tacticType1003Cfg = matchTactic1003Cfg();
        if (tacticType1003Cfg == null  || tacticType1003Cfg.ecpmGiftList == null) {
            return level;
        }
        for (VideoEcpmGift videoEcpmGift : tacticType1003Cfg.ecpmGiftList) {
            // Ranges are half-open and the first match wins: with ranges [0,100) and [100,200), an
            // eCPM of 100 takes the second range's gift. If no range matches, the result stays 0.
            if (ecpm >= videoEcpmGift.rangeStart && ecpm < videoEcpmGift.rangeEnd) {
                level = videoEcpmGift.gift;
                break;
            }
        }
        return  level;
    }

    public SignInCfg getSignInCfg() {
        return signInCfg;
    }

    //分层匹配-获取广告策略1004的配置
    public VideoChapterConfig matchTactic1004Cfg () {
        //选择视频广告信息
        if (readAdCfg == null || readAdCfg.videoChapterCfgList == null || readAdCfg.videoChapterCfgList.size() <= 0) {
            return  null;
        }
        // A level of 0 is still matched against todayRtl, so an entry listing "0" is chosen ahead
        // of the empty-todayRtl fallback.
        int configLevel = getTacticLevel(1004);
        YYLog.logD(TAG, "配置level: " + configLevel);
        VideoChapterConfig defaultConfig = null;
        for (VideoChapterConfig config : readAdCfg.videoChapterCfgList) {
            if (config == null) {
                continue;
            }
            // An entry with an empty todayRtl is the fallback. If several entries have one, the
            // last one scanned is used.
            if (TextUtils.isEmpty(config.todayRtl)) {
                defaultConfig = config;
                continue;
            }
            // Each token is compared exactly to the level's string form, so level 3 matches "1,3"
            // but not "1, 3", because split keeps the space in " 3".
            String[] rtls = config.todayRtl.split(",");
            for (String rtl : rtls) {
                if (String.valueOf(configLevel).equals(rtl)) {
                    YYLog.logD(TAG, "获取配置: " + config.toString());
                    // A match returns at once, so list order decides between several entries that
                    // list the same level.
                    return config;
                }
            }
        }
        if (AdManager.getInstance().getPlatConfig().isDebug()) {
            String defaultLog = "获取到默认配置: " + (defaultConfig == null ? "null" : defaultConfig.toString());
        }
        return defaultConfig;
    }

    //分层匹配-获取广告策略1002的配置
    public VideoBannerConfig matchTactic1002Cfg () {
        //选择视频广告信息
        if (readAdCfg == null || readAdCfg.videoBannerCfgList == null || readAdCfg.videoBannerCfgList.size() <= 0) {
            return  null;
        }
        // Same matching as matchTactic1004Cfg, using tactic type 1002 over videoBannerCfgList.
        int configLevel = getTacticLevel(1002);
        YYLog.logD(TAG, "配置level: " + configLevel);
        VideoBannerConfig defaultConfig = null;
        for (VideoBannerConfig config : readAdCfg.videoBannerCfgList) {
            if (config == null) {
                continue;
            }
            if (TextUtils.isEmpty(config.todayRtl)) {
                defaultConfig = config;
                continue;
            }
            String[] rtls = config.todayRtl.split(",");
            for (String rtl : rtls) {
                if (String.valueOf(configLevel).equals(rtl)) {
                    String matchedLog = "获取配置: " + config.toString();
                    return config;
                }
            }
        }
        if (AdManager.getInstance().getPlatConfig().isDebug()) {
            String defaultLog = "获取到默认配置: " + (defaultConfig == null ? "null" : defaultConfig.toString());
        }
        return defaultConfig;
    }

    //分层匹配-获取广告策略1003的配置
    public VideoOverlayConfig matchTactic1003Cfg () {
        //选择视频广告信息
        if (readAdCfg == null || readAdCfg.videoOverlayCfgList == null || readAdCfg.videoOverlayCfgList.size() <= 0) {
            return  null;
        }
        // Same matching as matchTactic1004Cfg, using tactic type 1003 over videoOverlayCfgList;
        // getLevelByEcpm depends on this result.
        int configLevel = getTacticLevel(1003);
        YYLog.logD(TAG, "配置level: " + configLevel);
        VideoOverlayConfig defaultConfig = null;
        for (VideoOverlayConfig config : readAdCfg.videoOverlayCfgList) {
            if (config == null) {
                continue;
            }
            if (TextUtils.isEmpty(config.todayRtl)) {
                defaultConfig = config;
                continue;
            }
            String[] rtls = config.todayRtl.split(",");
            for (String rtl : rtls) {
                if (String.valueOf(configLevel).equals(rtl)) {
                    String matchedLog = "获取配置: " + config.toString();
                    return config;
                }
            }
        }
        if (AdManager.getInstance().getPlatConfig().isDebug()) {
            String defaultLog = "获取到默认配置: " + (defaultConfig == null ? "null" : defaultConfig.toString());
        }
        return defaultConfig;
    }

    /**
     * Returns videoOverlayOneCfg directly, without any level matching.
     */
    public VideoOverlayOneConfig getLimitCfg(){
        if (readAdCfg == null) {
            return null;
        }
        return readAdCfg.videoOverlayOneCfg;
    }

    //分层匹配-获取广告策略1001的配置
    public VideoMisreadConfig matchTactic1001Cfg () {
        //选择视频广告信息
        if (readAdCfg == null || readAdCfg.videoTextCfgList == null || readAdCfg.videoTextCfgList.size() <= 0) {
            return  null;
        }
        // Same matching as matchTactic1004Cfg, using tactic type 1001 over videoTextCfgList.
        int configLevel = getTacticLevel(1001);
        YYLog.logD(TAG, "配置level: " + configLevel);
        VideoMisreadConfig defaultConfig = null;
        for (VideoMisreadConfig config : readAdCfg.videoTextCfgList) {
            if (config == null) {
                continue;
            }
            if (TextUtils.isEmpty(config.todayRtl)) {
                defaultConfig = config;
                continue;
            }
            String[] rtls = config.todayRtl.split(",");
            for (String rtl : rtls) {
                if (String.valueOf(configLevel).equals(rtl)) {
                    if (AdManager.getInstance().getPlatConfig().isDebug()) {
                        YYLog.logD(TAG, "获取配置: " + config.toString());
                    }
                    return config;
                }
            }
        }

        if (AdManager.getInstance().getPlatConfig().isDebug()) {
            String defaultLog = "获取到默认配置: " + (defaultConfig == null ? "null" : defaultConfig.toString());

        }
        return defaultConfig;
    }

    public VipCfg getVipCfg(){
        return vipCfg;
    }
    public WaBaoCfg getWaBaoCfg(){
        return waBaoCfg;
    }

    /**
     * A null argument is ignored, so the previously stored ad config and its touch config stay in
     * effect.
     */
    public void setReadAdCfg(AdInitConfig readAdCfg) {
        if (readAdCfg == null) {
            return;
        }
        this.readAdCfg = readAdCfg;
        initAdConfig();
    }

    /**
     * Can be called again to push the current ivcTouchCfg to RewardAdManager. It does nothing when
     * either the ad config or its touch config is null.
     */
    public void initAdConfig(){
        if (readAdCfg != null && readAdCfg.ivcTouchCfg != null) {
            RewardAdManager.getInstance().setTouchCfg(readAdCfg.ivcTouchCfg);
        }
    }

    /**
     * Unlike setReadAdCfg, these setters store null as given, after which the matching getter
     * returns null.
     */
    public void setSignInCfg(SignInCfg cfg){
        this.signInCfg = cfg;
    }

    public void setVipCfg(VipCfg cfg) {
        this.vipCfg = cfg;
    }

    public void setWaBaoCfg(WaBaoCfg cfg) {
        this.waBaoCfg = cfg;
    }
}
