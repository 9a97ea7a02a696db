/*
 * Turns ad lifecycle events into analytics records: session start, request success and failure,
 * material, fill, pool comparison, exposure, click, click-show, pool-show and close. Each
 * reporting method copies fields from the controller's getAdData(), its request and the request's
 * slot config into one record type (AdStat, SplashAd2, AdResult, FeedAd or AdExposure). It wraps
 * that record in a one-element list and passes it to one reporting method on the AppMonitor
 * singleton. Most records also carry a string map built by buildReportParams. The ad's extra
 * object is shared mutable state: reportAdRequestSuccess calls fillAdExtras first, which writes
 * the materialId and hashes that the fill, exposure, click, pool and close reports later read
 * back. Exposure reporting also sets that object's exposed flag. Timestamps are whole seconds;
 * durations are milliseconds since the request's requestTime.
 */
package ad.report;

import android.text.TextUtils;

import com.evveza.common.YYLog;
import com.evveza.common.YYUtils;
import com.evveza.common.net.YYNet;
import com.evveza.common.util.YYAppUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.cache.AdCallbackTimeHelper;
import app.cache.AdEventDispatcher;
import app.ad.core.AppContext;
import ad.config.AdSlotConfig;
import ad.constant.AdLayoutUtils;
import ad.request.AdRequest;
import app.ad.core.AdController;
import app.ad.core.base.NativeAd2;
import ad.model.core.render.AdRenderable;
import ad.cpc.sort.CpcManager;
import ad.cpc.sort.FullScreenStrategy;
import ad.model.AdBase;
import ad.model.AdExposure;
import ad.model.AdResult;
import ad.model.AdStat;
import ad.model.FeedAd;
import ad.model.SplashAd2;
import ad.model.TouchPoint;
import ad.nativeutil.NativeAdUtils;
import ad.manager.AdManager;
import app.ad.runtime.AdRuntimeConfig;

/**
 * Holds only static methods and no fields of its own, so every piece of per-ad state it reads or
 * writes lives in the passed controller's ad data and request.
 */
public class AdReportHelper {

    /**
     * 激活会话上报
     */
    public static void reportSessionStart(String sessionId, int siteId) {
        // Passes a new TouchPoint instead of caller coordinates; reportSessionWithParams adds its
        // two optional extras only for non-zero touch values.
        reportSessionWithParams(sessionId, siteId, new TouchPoint());
    }

    /**
     * 填充id
     */
    public static void fillAdExtras(AdController response) {
        // Defaults stay empty for any controller that is not a NativeAd2, so the material key and
        // the hashes below are then built from blanks.
        String title = "";
        String description = "";
        String url = "";
        String appName = "";

        if (response instanceof NativeAd2) {
            title = ((NativeAd2) response).getTitle();
            description = ((NativeAd2) response).getDesc();
            // A null app info yields an empty appName rather than a failure.
            if (((NativeAd2) response).getAppInfo() != null) {
                appName = ((NativeAd2) response).getAppInfo().appName;
            } else {
                appName = "";
            }

            // Only the first image URL feeds the key; a null or empty list leaves url empty.
            if (((NativeAd2) response).getImageUrls() != null && ((NativeAd2) response).getImageUrls().size() > 0) {
                url = ((NativeAd2) response).getImageUrls().get(0);
            }
        }

        // Gives 2 for a loaded ad and 1 otherwise; reportAdMaterial computes size, video type and
        // text fields the same way, and the two must stay in step so the material record describes
        // what its itemId key was built from.
        int size = 1;
        if (response.isLoaded()) {
            size = 2;
        }

        // 视频素材：siteId 28 为 2，其余为 1
        int videoType = 0;
        // Only material type 2 gets a video type; every other type keeps 0 in the key.
        if (response.getAdData().getMaterialType() == 2) {
            if (response.getAdData().getRequest().adContentItem.adContent.siteId == 28) {
                videoType = 2;
            } else {
                videoType = 1;
            }
        }

        // Example: a non-native, loaded ad with material type 2 on siteId 28 is keyed from empty
        // text fields, size 2, video type 2 and the download flag, plus its provider and material
        // type.
        response.getAdData().getExtra().materialId = NativeAdUtils.createMaterialKey(response.getAdData().getProvider(), title, description, appName, url, response.getAdData().getMaterialType(), size, videoType , response.getAdData().isDownload());
        // Writes three hashes of shrinking scope into the shared extra object: provider, slot,
        // title and description; provider and title; title alone. The exposure report later sends
        // md5Provider as "cat".
        response.getAdData().getExtra().md5Full = YYUtils.md5(response.getAdData().getProvider() + response.getAdData().getSlotId() + title + description);
        response.getAdData().getExtra().md5Provider = YYUtils.md5(response.getAdData().getProvider() + title);
        response.getAdData().getExtra().md5Name = YYUtils.md5(title);
    }

    /**
     * Only slotId (set from the session id), siteId and timestamp carry real data; every other
     * field is a blank or zero placeholder because no ad exists yet.
     */
    public static void reportSessionWithParams(String sessionId, int siteId, TouchPoint bean) {
        List<AdBase> dataList = new ArrayList<>();
        AdStat sessionBean = new AdStat();
        sessionBean.slotId = sessionId;  //唯一标识ID
        sessionBean.requestId = "";  //聚合竞价请求唯一标识
        sessionBean.siteId = siteId;  //激活来源id
        sessionBean.provider = "";  //广告商
        sessionBean.placeId = "";  //广告位
        sessionBean.ecpmLevel = 0;  //结算价格
        sessionBean.resId = "";  //书籍id
        sessionBean.adType = 0;  //广告类型
        sessionBean.love = 0; //是否联盟广
        sessionBean.trueLove = 0; //联运是否展示
        sessionBean.policyId = 0; //触点id
        sessionBean.siteCfgId = 0; //触点广告id
        // Integer division drops the milliseconds, e.g. 1700000000999 becomes 1700000000.
        sessionBean.timestamp = System.currentTimeMillis() / 1000; //时间戳
        sessionBean.extra = new HashMap<>(); //扩展字段
        // A zero coordinate counts as absent and its key is left out, so the extra map can hold
        // zero, one or two entries.
        if (bean.touchX != 0) {
            sessionBean.extra.put("popAdPos", String.valueOf(bean.touchX));
        }
        if (bean.touchY != 0) {
            sessionBean.extra.put("relatedSiteId", String.valueOf(bean.touchY));
        }
        dataList.add(sessionBean);
        AppMonitor.getInstance().reportSession(dataList);
    }

    /**
     * 广告曝光点击上报
     */
    public static void reportAdExposureOrClick(AdController response, boolean clicked) {
        // Only the first non-click call on an ad flips exposed and, when inside the config window,
        // passes the settlement price to markShowed; repeat exposures and all clicks skip this
        // block.
        if (!clicked && !response.getAdData().getExtra().exposed) {
            response.getAdData().getExtra().exposed = true;
            //report ecpm
            if (AdRuntimeConfig.isWithinConfigWindow()) {
                AppMonitor.getInstance().markShowed(response.getAdData().getSettlementPrice());
            }
        }

        // Unlike markShowed, the dispatcher is notified on every call, including repeat exposures
        // of the same ad.
        if (!clicked) {
            AdEventDispatcher.getInstance().onAdExpose(response);
        } else {
            AdEventDispatcher.getInstance().onAdClick(response);
        }

        List<AdBase> dataList = new ArrayList<>();
        SplashAd2 sessionBean = new SplashAd2();
        sessionBean.slotId = response.getAdData().getRequest().sessionId;  //唯一标识ID
        sessionBean.requestId = response.getAdData().getRequestKey();  //聚合竞价请求唯一标识
        // siteId comes from the ad's extra object here, whereas the request-success and pool
        // reports take it from the slot config.
        sessionBean.siteId = response.getAdData().getExtra().siteId;
        sessionBean.provider = response.getAdData().getProvider();  //广告商
        sessionBean.placeId = response.getAdData().getPlaceId();  //广告位
        sessionBean.ecpmLevel = response.getAdData().getSettlementPrice();  //结算价格
        sessionBean.resId = String.valueOf(response.getAdData().getRequest().bookId);  //书籍id
        sessionBean.adType = response.getAdData().getAdType();  //广告类型
        sessionBean.love = response.getAdData().getRequest().adContentItem.adContent.love; //是否联盟广
        sessionBean.trueLove = response.getAdData().getRequest().adContentItem.adContent.trueLove; //联运是否展示
        sessionBean.priority = response.getAdData().getRequest().adContentItem.adContent.priority; //联运优先级
        sessionBean.policyId = response.getAdData().getExtra().policyId; //触点id
        sessionBean.siteCfgId = response.getAdData().getRequest().siteCfgId; //触点广告id
        sessionBean.timestamp = System.currentTimeMillis() / 1000; //时间戳
        sessionBean.materialId = response.getAdData().getExtra().materialId; //物料唯一ID
        // Measured in milliseconds from the request's start, unlike the timestamp, which is in
        // seconds.
        sessionBean.duration = System.currentTimeMillis() - response.getAdData().getRequest().requestTime;
        sessionBean.displayEnd = false; //是否展示广告结束
        // onlyRequestId is false, so the map also gets layout, pricing and click-detail keys;
        // passing clicked adds touch positions when clickMode is above zero.
        sessionBean.extra = buildReportParams(response, false, clicked);
        // These keys are added to the map buildReportParams returned, which never sets them
        // itself, so nothing is overwritten.
        sessionBean.extra.put("scene", String.valueOf(response.getAdData().getRequest().scene));
        sessionBean.extra.put("fromPool", String.valueOf(response.getAdData().getRequest().fromPool));
        sessionBean.extra.put("sensitivity", String.valueOf(response.getAdData().getRequest().adContentItem.adContent.sensitivity));
        // The "cat" hash goes only on exposure records; fillAdExtras must already have run or it
        // carries whatever the extra object held before.
        if (!clicked) {
            sessionBean.extra.put("cat", response.getAdData().getExtra().md5Provider);
        }
        if (response.getAdData().getExtra().hasReward()) {
            sessionBean.extra.put("reward", String.valueOf(response.getAdData().getExtra().rewardValue)); //激励值
        }
        // The request's map is assigned by reference and only when non-empty; a null or empty map
        // leaves the record's extra2 as it was.
        if (response.getAdData().getRequest().extra2 != null && response.getAdData().getRequest().extra2.size() > 0) { //自定义扩展字段
            sessionBean.extra2 = response.getAdData().getRequest().extra2;
        }
        dataList.add(sessionBean);
        // One record shape serves both events; only the AppMonitor method called differs.
        if (clicked) {
            AppMonitor.getInstance().reportClick(dataList);
        } else {
            if (response instanceof NativeAd2) {
                if (AdManager.getInstance().getPlatConfig().isDebugMode()) {
                    String log = "广告曝光，广告商: " + response.getAdData().getProvider() + " 标题: " + ((NativeAd2) response).getTitle() + " 描述: " + ((NativeAd2) response).getTitle() + " 布局: " + ((NativeAd2) response).getLayout() + " 布局中第几个广告: " + ((NativeAd2) response).getChildrenIndex() + " 是否有摇一摇: " + response.getAdData().getExtra().shake;
                }
            }
            AppMonitor.getInstance().reportExpose(dataList);
        }
    }

    /**
     * 广告填充上报
     */
    public static void reportAdFill(AdController response) {
        // A lighter record than exposure: no priority, and its extra map holds only scene, without
        // buildReportParams keys.
        List<AdBase> dataList = new ArrayList<>();
        SplashAd2 sessionBean = new SplashAd2();
        sessionBean.slotId = response.getAdData().getRequest().sessionId;  //唯一标识ID
        sessionBean.requestId = response.getAdData().getRequestKey();  //聚合竞价请求唯一标识
        sessionBean.siteId = response.getAdData().getExtra().siteId;
        sessionBean.provider = response.getAdData().getProvider();  //广告商
        sessionBean.placeId = response.getAdData().getPlaceId();  //广告位
        sessionBean.ecpmLevel = response.getAdData().getSettlementPrice();  //结算价格
        sessionBean.resId = String.valueOf(response.getAdData().getRequest().bookId);  //书籍id
        sessionBean.adType = response.getAdData().getAdType();  //广告类型
        sessionBean.love = response.getAdData().getRequest().adContentItem.adContent.love; //是否联盟广
        sessionBean.trueLove = response.getAdData().getRequest().adContentItem.adContent.trueLove; //联运是否展示
        sessionBean.policyId = response.getAdData().getExtra().policyId; //触点id
        sessionBean.siteCfgId = response.getAdData().getRequest().siteCfgId; //触点广告id
        sessionBean.timestamp = System.currentTimeMillis() / 1000; //时间戳
        sessionBean.materialId = response.getAdData().getExtra().materialId; //物料唯一ID
        sessionBean.duration = System.currentTimeMillis() - response.getAdData().getRequest().requestTime;
        sessionBean.displayEnd = false; //是否展示广告结束
        sessionBean.extra = new HashMap<>();
        sessionBean.extra.put("scene", String.valueOf(response.getAdData().getRequest().scene));
        if (response.getAdData().getRequest().extra2 != null && response.getAdData().getRequest().extra2.size() > 0) {
            sessionBean.extra2 = response.getAdData().getRequest().extra2;
        }
        dataList.add(sessionBean);
        AppMonitor.getInstance().reportFill(dataList);
    }

    /**
     * 广告请求结果上报
     */
    public static void reportAdRequestSuccess(AdController response) {
        // Load time is saved before the enableMatNotify gate, so timing is kept even when nothing
        // is reported.
        AdCallbackTimeHelper.saveLoadTime(response.getAdData().getRequest());

        // Runs ahead of the gate as well, so the material key and hashes exist for later exposure,
        // click and close reports whatever the flag says.
        fillAdExtras(response);

        if (!response.getAdData().getRequest().enableMatNotify) {
            return;
        }

        // The material record is sent before the result record, and both read the materialId just
        // written.
        reportAdMaterial(response);

        List<AdBase> dataList = new ArrayList<>();
        AdResult sessionBean = new AdResult();
        sessionBean.slotId = response.getAdData().getRequest().sessionId;  //唯一标识ID
        sessionBean.requestId = response.getAdData().getRequestKey();  //聚合竞价请求唯一标识
        // siteId is taken from the slot config, not from the ad's extra object as in the exposure
        // reports.
        sessionBean.siteId = response.getAdData().getRequest().adContentItem.adContent.siteId;
        sessionBean.provider = response.getAdData().getProvider();  //广告商
        sessionBean.placeId = response.getAdData().getPlaceId();  //广告位
        sessionBean.ecpmLevel = response.getAdData().getSettlementPrice();  //结算价格
        sessionBean.resId = String.valueOf(response.getAdData().getRequest().bookId);  //书籍id
        sessionBean.adType = response.getAdData().getAdType();  //广告类型
        sessionBean.love = response.getAdData().getRequest().adContentItem.adContent.love; //是否联盟广
        sessionBean.trueLove = response.getAdData().getRequest().adContentItem.adContent.trueLove; //联运是否展示
        sessionBean.priority = response.getAdData().getRequest().adContentItem.adContent.priority; //联运优先级
        sessionBean.policyId = response.getAdData().getExtra().policyId; //触点id
        sessionBean.siteCfgId = response.getAdData().getRequest().siteCfgId; //触点广告id
        sessionBean.timestamp = System.currentTimeMillis() / 1000; //时间戳
        sessionBean.materialId = response.getAdData().getExtra().materialId; //物料唯一ID
        sessionBean.status = 0; //状态 0成功 1失败
        sessionBean.result = "";
        sessionBean.duration = System.currentTimeMillis() - response.getAdData().getRequest().requestTime; //耗时
        // onlyRequestId is true, so the map ends after the "biddingAd" key and carries no layout,
        // pricing or click details.
        sessionBean.extra = buildReportParams(response, true, false);

        // Origin-site slots also report the request's originId so the substituted site can be
        // traced.
        if (response.getAdData().getRequest().adContentItem.isOriginSite()) {
            sessionBean.extra.put("origSiteId", String.valueOf(response.getAdData().getRequest().originId));
        }
        if (response.getAdData().getRequest().extra2 != null && response.getAdData().getRequest().extra2.size() > 0) {
            sessionBean.extra2 = response.getAdData().getRequest().extra2;
        }
        dataList.add(sessionBean);
        AppMonitor.getInstance().reportResult(dataList);
    }

    /**
     * Used when a slot yields no ad, so every field comes from the AdRequest and its slot config;
     * price, policy and material fields are zero or empty.
     */
    public static void reportSlotFailure(AdRequest slot, String error) {
        // As on success, load time is saved before the enableMatNotify gate.
        AdCallbackTimeHelper.saveLoadTime(slot);
        if (!slot.enableMatNotify) {
            return;
        }
        List<AdBase> dataList = new ArrayList<>();
        AdResult sessionBean = new AdResult();
        sessionBean.slotId = slot.sessionId;  //唯一标识ID
        // Uses the request's own requestId, since there is no ad data to supply getRequestKey.
        sessionBean.requestId = slot.requestId;  //聚合竞价请求唯一标识
        sessionBean.siteId = slot.adContentItem.adContent.siteId;
        sessionBean.provider = slot.adContentItem.adContent.cp;  //广告商
        sessionBean.placeId = slot.adContentItem.adContent.placeId;  //广告位
        sessionBean.ecpmLevel = 0;  //结算价格
        sessionBean.resId = String.valueOf(slot.bookId);  //书籍id
        sessionBean.adType = slot.adContentItem.adContent.adType;  //广告类型
        sessionBean.love = slot.adContentItem.adContent.love; //是否联盟广
        sessionBean.trueLove = slot.adContentItem.adContent.trueLove; //联运是否展示
        sessionBean.priority = slot.adContentItem.adContent.priority; //联运优先级
        sessionBean.policyId = 0; //触点id
        sessionBean.siteCfgId = slot.siteCfgId; //触点广告id
        sessionBean.timestamp = System.currentTimeMillis() / 1000; //时间戳
        sessionBean.materialId = ""; //物料唯一ID
        sessionBean.status = 1; //状态 0成功 1失败
        sessionBean.result = error;
        // failType: exactly "preempt" gives 1, any message containing "style_error" gives 2, e.g.
        // "render style_error" gives 2; "preempt_late" matches neither and, like null or empty
        // input, keeps the record's default.
        if (!TextUtils.isEmpty(error)) {
            if (error.equals("preempt")) {
                sessionBean.failType = 1;
            } else {
                if(error.contains("style_error")){
                    sessionBean.failType = 2;
                }
            }
        }

        sessionBean.duration = System.currentTimeMillis() - slot.requestTime;  //耗时
        sessionBean.extra = new HashMap<>();
        if (slot.adContentItem.isOriginSite()) {
            sessionBean.extra.put("origSiteId", String.valueOf(slot.originId));
        }
        // reqMode is added by hand here because this path has no controller to pass to
        // buildReportParams.
        sessionBean.extra.put("reqMode", String.valueOf(slot.requestMode));
        if (slot.extra2 != null && slot.extra2.size() > 0) {
            sessionBean.extra2 = slot.extra2; //自定义扩展字段
        }
        dataList.add(sessionBean);
        AppMonitor.getInstance().reportResult(dataList);
    }

    /**
     * Re-derives the same text, size and video-type values that fillAdExtras used, and labels the
     * record with the materialId it wrote, so it should only follow fillAdExtras.
     */
    public static void reportAdMaterial(AdController response) {

        // The boolean download flag is sent as 1 or 0.
        int downloadFlag = 0;
        if (response.getAdData().isDownload()) {
            downloadFlag = 1;
        }

        String title = "";
        String description = "";
        String url = "";
        String appName = "";
        if (response instanceof NativeAd2) {
            title = ((NativeAd2) response).getTitle();
            description = ((NativeAd2) response).getDesc();
            if (((NativeAd2) response).getAppInfo() != null) {
                appName = ((NativeAd2) response).getAppInfo().appName;
            } else {
                appName = "";
            }
            if (((NativeAd2) response).getImageUrls() != null && ((NativeAd2) response).getImageUrls().size() > 0) {
                url = ((NativeAd2) response).getImageUrls().get(0);
            }
        }
        int size = 1;
        if (response.isLoaded()) {
            size = 2;
        }

        List<AdBase> dataList = new ArrayList<>();
        FeedAd sessionBean = new FeedAd();
        sessionBean.itemId = response.getAdData().getExtra().materialId; //唯一标识ID
        sessionBean.provider = response.getAdData().getProvider();  //广告商
        sessionBean.title = title; //广告标题
        sessionBean.description = description; //广告描述
        sessionBean.appName = appName; //应用名
        sessionBean.url = url; //广告图片url
        sessionBean.style = response.getAdData().getMaterialType(); //广告物料类型
        sessionBean.size = size;
        // As in fillAdExtras, only material type 2 sets a video type; other types leave the
        // record's default.
        if (response.getAdData().getMaterialType() == 2) {
            if (response.getAdData().getRequest().adContentItem.adContent.siteId == 28) {
                sessionBean.videoType = 2;
            } else {
                sessionBean.videoType = 1;
            }
        }
        sessionBean.download = downloadFlag;
        sessionBean.timestamp = System.currentTimeMillis() / 1000; //时间戳
        // The material record carries an empty extra map.
        sessionBean.extra = new HashMap<>();
        dataList.add(sessionBean);
        AppMonitor.getInstance().reportMaterial(dataList);
    }

    /**
     * Records one candidate's outcome in a pool price comparison; the caller supplies the rule
     * (poolAct), pool figures and, for bidding rules, the winner and its price factor.
     */
    public static void reportPoolResult(AdController response, String poolAct, String poolLoser, String poolCap, String poolSize, String origSiteId, String poolMin, AdController biddingSuccessResponse, int priceFactor) {
        List<AdBase> dataList = new ArrayList<>();
        AdExposure sessionBean = new AdExposure();
        // The price weight is sent under the key "bidWidget"; the winner's weight goes under
        // "winWidget".
        int bidWeight = response.getAdData().getPriceWeight();
        sessionBean.slotId = response.getAdData().getRequest().sessionId;  //唯一标识ID
        sessionBean.requestId = response.getAdData().getRequestKey();  //聚合竞价请求唯一标识
        sessionBean.siteId = response.getAdData().getRequest().adContentItem.adContent.siteId;
        sessionBean.provider = response.getAdData().getProvider();  //广告商
        sessionBean.placeId = response.getAdData().getPlaceId();  //广告位
        sessionBean.ecpmLevel = response.getAdData().getSettlementPrice();  //结算价格
        sessionBean.resId = String.valueOf(response.getAdData().getRequest().bookId);  //书籍id
        sessionBean.adType = response.getAdData().getAdType();  //广告类型
        sessionBean.love = response.getAdData().getRequest().adContentItem.adContent.love; //是否联盟广
        sessionBean.trueLove = response.getAdData().getRequest().adContentItem.adContent.trueLove; //联运是否展示
        sessionBean.priority = response.getAdData().getRequest().adContentItem.adContent.priority; //联运优先级
        sessionBean.policyId = response.getAdData().getExtra().policyId; //触点id
        sessionBean.siteCfgId = response.getAdData().getRequest().siteCfgId; //触点广告id
        sessionBean.timestamp = System.currentTimeMillis() / 1000; //时间戳
        sessionBean.materialId = response.getAdData().getExtra().materialId; //物料唯一ID
        sessionBean.duration = System.currentTimeMillis() - response.getAdData().getRequest().requestTime;
        sessionBean.extra = buildReportParams(response, false, false);
        sessionBean.extra.put("scene", String.valueOf(response.getAdData().getRequest().scene));
        // poolAct, poolCap, poolMin and poolSize are always written, even when empty, whereas
        // poolLoser and origSiteId are written only when non-empty.
        sessionBean.extra.put("poolAct", poolAct);  //比价规则
        if (!TextUtils.isEmpty(poolLoser)) {
            sessionBean.extra.put("poolLoser", poolLoser); //落选广告信息
        }
        if (!TextUtils.isEmpty(origSiteId)) {
            sessionBean.extra.put("origSiteId", origSiteId); //原始siteId
        }
        sessionBean.extra.put("poolCap", poolCap);
        sessionBean.extra.put("poolMin", poolMin);
        sessionBean.extra.put("poolSize", poolSize);
        sessionBean.extra.put("bidWidget", String.valueOf(bidWeight)); //竞价权重
        // Winner keys are added only for rules "4", "5" and "7", only when this candidate is a
        // bidding ad and only when a winner is given; poolAct must be exactly that decimal text,
        // so " 4" does not match.
        if ((String.valueOf(4).equals(poolAct) || String.valueOf(5).equals(poolAct) || String.valueOf(7).equals(poolAct)) && response.getAdData().isBidding() && biddingSuccessResponse != null) {
            sessionBean.extra.put("winAd", biddingSuccessResponse.getAdData().getProvider());

            // Identity comparison: when this candidate is the winner, its raw ecpm is sent; for
            // another winner, that winner's settlement price is sent.
            if (response == biddingSuccessResponse) {
                //自己
                sessionBean.extra.put("winEcpm", String.valueOf(biddingSuccessResponse.getAdData().getEcpm()));
            } else {
                //别人
                sessionBean.extra.put("winEcpm", String.valueOf(biddingSuccessResponse.getAdData().getSettlementPrice()));
            }
            sessionBean.extra.put("winWidget", String.valueOf(biddingSuccessResponse.getAdData().getPriceWeight()));
            // priceFactor is reported only inside this winner block and is ignored otherwise.
            sessionBean.extra.put("winPriceFactor", String.valueOf(priceFactor));
        }
        if (response.getAdData().getRequest().extra2 != null && response.getAdData().getRequest().extra2.size() > 0) {
            sessionBean.extra2 = response.getAdData().getRequest().extra2;
        }
        dataList.add(sessionBean);
        AppMonitor.getInstance().reportPool(dataList);
    }

    /**
     * Report config's steps.
     *
     * @param cp                 Cp
     * @param configUpStep       Config's up step value
     * @param configDownStep     Config's down step value
     * @param upStep             User's up step price
     * @param downStep           User's down step price
     * @param userStartValue     User start value
     * @param userRealStepValue  User real value at report time
     */
    public static void reportPoolConfigStep(String cp, int configUpStep, int configDownStep, int upStep, int downStep, String userStartValue, String userRealStepValue) {
        // Builds a synthetic pool record tied to no request or ad: the fixed siteId 666 and
        // poolAct 8 set it apart, and all request fields stay blank or zero.
        List<AdBase> dataList = new ArrayList<>();
        AdExposure sessionBean = new AdExposure();
        sessionBean.slotId = "" + "";  //唯一标识ID
        sessionBean.requestId = "";  //聚合竞价请求唯一标识
        sessionBean.siteId = 666;
        sessionBean.provider = cp;  //广告商
        sessionBean.placeId = "";  //广告位
        sessionBean.ecpmLevel = 0;  //结算价格
        sessionBean.resId = "";  //书籍id
        sessionBean.adType = 0;  //广告类型
        sessionBean.love = 0; //是否联盟广
        sessionBean.trueLove = 0; //联运是否展示
        sessionBean.priority = 0; //联运优先级
        sessionBean.policyId = 0; //触点id
        sessionBean.siteCfgId = 0; //触点广告id
        sessionBean.timestamp = System.currentTimeMillis() / 1000; //时间戳
        sessionBean.materialId = ""; //物料唯一ID
        sessionBean.duration = 0;
        sessionBean.extra = new HashMap<>();
        sessionBean.extra.put("poolAct", String.valueOf(8));  //比价规则
        sessionBean.extra.put("cfgUpStep", String.valueOf(configUpStep));  //配置的上升步长
        sessionBean.extra.put("cfgDwnStep", String.valueOf(configDownStep));  //配置的下降步长
        sessionBean.extra.put("upStep", String.valueOf(upStep));      //持续上升价格
        sessionBean.extra.put("downStep", String.valueOf(downStep));  //持续下降价格
        // userStartValue and userRealStepValue are Strings, so String.valueOf turns a null into
        // the text "null" instead of throwing.
        sessionBean.extra.put("startValue", String.valueOf(userStartValue));    //起点
        sessionBean.extra.put("stepValue", String.valueOf(userRealStepValue));      //当前值
        dataList.add(sessionBean);
        AppMonitor.getInstance().reportPool(dataList);
    }

    /**
     * 广告关闭上报: the exposure record once more, marked as the end of the display.
     */
    public static void reportAdClose(AdController response) {
        // Carries fewer fields than the exposure record: resId, love, trueLove, priority, policyId
        // and siteCfgId are left unset, and no scene key is added. It does not touch the exposed
        // flag or notify the dispatcher.
        List<AdBase> dataList = new ArrayList<>();
        SplashAd2 sessionBean = new SplashAd2();
        sessionBean.slotId = response.getAdData().getRequest().sessionId;  //唯一标识ID
        sessionBean.requestId = response.getAdData().getRequestKey();  //聚合竞价请求唯一标识
        sessionBean.siteId = response.getAdData().getExtra().siteId;
        sessionBean.provider = response.getAdData().getProvider();  //广告商
        sessionBean.placeId = response.getAdData().getPlaceId();  //广告位
        sessionBean.ecpmLevel = response.getAdData().getSettlementPrice();  //结算价格
        sessionBean.adType = response.getAdData().getAdType();  //广告类型
        sessionBean.timestamp = System.currentTimeMillis() / 1000; //时间戳
        sessionBean.materialId = response.getAdData().getExtra().materialId; //物料唯一ID
        sessionBean.duration = System.currentTimeMillis() - response.getAdData().getRequest().requestTime;
        sessionBean.displayEnd = true; //是否展示广告结束
        sessionBean.extra = buildReportParams(response, false, false);
        dataList.add(sessionBean);
        AppMonitor.getInstance().reportExpose(dataList);
    }

    /**
     * Same fields as the exposure record except priority, with no sensitivity, reward or "cat"
     * keys, sent through reportPoolShow.
     */
    public static void reportAdPoolShow(AdController response) {
        List<AdBase> dataList = new ArrayList<>();
        SplashAd2 sessionBean = new SplashAd2();
        sessionBean.slotId = response.getAdData().getRequest().sessionId;  //唯一标识ID
        sessionBean.requestId = response.getAdData().getRequestKey();  //聚合竞价请求唯一标识
        sessionBean.siteId = response.getAdData().getExtra().siteId;
        sessionBean.provider = response.getAdData().getProvider();  //广告商
        sessionBean.placeId = response.getAdData().getPlaceId();  //广告位
        sessionBean.ecpmLevel = response.getAdData().getSettlementPrice();  //结算价格
        sessionBean.resId = String.valueOf(response.getAdData().getRequest().bookId);  //书籍id
        sessionBean.adType = response.getAdData().getAdType();  //广告类型
        sessionBean.love = response.getAdData().getRequest().adContentItem.adContent.love; //是否联盟广
        sessionBean.trueLove = response.getAdData().getRequest().adContentItem.adContent.trueLove; //联运是否展示
        sessionBean.policyId = response.getAdData().getExtra().policyId; //触点id
        sessionBean.siteCfgId = response.getAdData().getRequest().siteCfgId; //触点广告id
        sessionBean.timestamp = System.currentTimeMillis() / 1000; //时间戳
        sessionBean.materialId = response.getAdData().getExtra().materialId; //物料唯一ID
        sessionBean.duration = System.currentTimeMillis() - response.getAdData().getRequest().requestTime;
        sessionBean.displayEnd = false; //是否展示广告结束
        sessionBean.extra = buildReportParams(response, false, false);
        sessionBean.extra.put("scene", String.valueOf(response.getAdData().getRequest().scene));
        sessionBean.extra.put("fromPool", String.valueOf(response.getAdData().getRequest().fromPool));
        if (response.getAdData().getRequest().extra2 != null && response.getAdData().getRequest().extra2.size() > 0) {
            sessionBean.extra2 = response.getAdData().getRequest().extra2;
        }
        dataList.add(sessionBean);
        AppMonitor.getInstance().reportPoolShow(dataList);
    }

    /**
     * Builds the click record's fields and extras, with click positions, but sends it through
     * reportClickShow without notifying the dispatcher or touching the exposed flag.
     */
    public static void reportAdClickShow(AdController response) {
        List<AdBase> dataList = new ArrayList<>();
        SplashAd2 sessionBean = new SplashAd2();
        sessionBean.slotId = response.getAdData().getRequest().sessionId;  //唯一标识ID
        sessionBean.requestId = response.getAdData().getRequestKey();  //聚合竞价请求唯一标识
        sessionBean.siteId = response.getAdData().getExtra().siteId;
        sessionBean.provider = response.getAdData().getProvider();  //广告商
        sessionBean.placeId = response.getAdData().getPlaceId();  //广告位
        sessionBean.ecpmLevel = response.getAdData().getSettlementPrice();  //结算价格
        sessionBean.resId = String.valueOf(response.getAdData().getRequest().bookId);  //书籍id
        sessionBean.adType = response.getAdData().getAdType();  //广告类型
        sessionBean.love = response.getAdData().getRequest().adContentItem.adContent.love; //是否联盟广
        sessionBean.trueLove = response.getAdData().getRequest().adContentItem.adContent.trueLove; //联运是否展示
        sessionBean.priority = response.getAdData().getRequest().adContentItem.adContent.priority; //联运优先级
        sessionBean.policyId = response.getAdData().getExtra().policyId; //触点id
        sessionBean.siteCfgId = response.getAdData().getRequest().siteCfgId; //触点广告id
        sessionBean.timestamp = System.currentTimeMillis() / 1000; //时间戳
        sessionBean.materialId = response.getAdData().getExtra().materialId; //物料唯一ID
        sessionBean.duration = System.currentTimeMillis() - response.getAdData().getRequest().requestTime;
        sessionBean.displayEnd = false; //是否展示广告结束
        sessionBean.extra = buildReportParams(response, false, true);
        sessionBean.extra.put("scene", String.valueOf(response.getAdData().getRequest().scene));
        sessionBean.extra.put("fromPool", String.valueOf(response.getAdData().getRequest().fromPool));
        sessionBean.extra.put("sensitivity", String.valueOf(response.getAdData().getRequest().adContentItem.adContent.sensitivity));
        if (response.getAdData().getExtra().hasReward()) {
            sessionBean.extra.put("reward", String.valueOf(response.getAdData().getExtra().rewardValue)); //激励值
        }
        if (response.getAdData().getRequest().extra2 != null && response.getAdData().getRequest().extra2.size() > 0) {
            sessionBean.extra2 = response.getAdData().getRequest().extra2;
        }
        dataList.add(sessionBean);
        AppMonitor.getInstance().reportClickShow(dataList);
    }

    /**
     * Builds the extras in two phases: identity, network and bidding keys for every caller, then,
     * unless onlyRequestId is set, layout, pricing, CPC and page keys. Optional numeric values are
     * written only when non-zero or positive.
     */
    private static HashMap<String, String> buildReportParams(AdController response, boolean onlyRequestId, boolean isClicked) {
        HashMap<String, String> map = new HashMap<>();
        map.put("adReqId", response.getAdData().getAdRequestId());

        map.put("ip", YYNet.getIp());
        // The boolean shake flag is sent as "1" or "0".
        map.put("shake", response.getAdData().getExtra().shake ? "1" : "0");
        // The version comes from the application context, so that context must already be set.
        map.put("ver", String.valueOf(YYAppUtil.getAppFullVersionName(AppContext.getContext())));
        map.put("reqMode", String.valueOf(response.getAdData().getRequest().requestMode));

        // Zero counts as absent for these three values, so their keys are left out.
        if (response.getAdData().getExtra().nextMaxPrice != 0) {
            map.put("nextMaxPrice", String.valueOf(response.getAdData().getExtra().nextMaxPrice));
        }
        if (response.getAdData().getRequest().relatedSiteId != 0) {
            map.put("relatedSiteId", String.valueOf(response.getAdData().getRequest().relatedSiteId));
        }

        if (response.getAdData().getRequest().startAdPosition != 0) {
            map.put("popAdPos", String.valueOf(response.getAdData().getRequest().startAdPosition));
        }

        // Only the "yytsapi" provider adds its second ecpm, extra string, book and chapter ids,
        // and logs them at debug level first.
        if ("yytsapi".equals(response.getAdData().getProvider())) {
            YYLog.logD("yyts", "yytsSecondEcpm: " + response.getAdData().getExtra().secondEcpm + "yytsExtra:" + response.getAdData().getExtra().yytsExtra + " bookId:" + response.getAdData().getRequest().bookId + " chapterId:" + response.getAdData().getRequest().chapterId);
            map.put("yytsSecondEcpm", String.valueOf(response.getAdData().getExtra().secondEcpm));
            map.put("yytsExtra", response.getAdData().getExtra().yytsExtra);
            map.put("bookId", String.valueOf(response.getAdData().getRequest().bookId));
            map.put("chapterId", String.valueOf(response.getAdData().getRequest().chapterId));
        }

        // Only slot configs whose cp is "yydsp" add the ad's getRequestId (apart from
        // getRequestKey), the slot placeId and the dspAdType.
        AdSlotConfig adSlot = response.getAdData().getRequest().adContentItem.adContent;
        if (adSlot != null && "yydsp".equals(adSlot.cp)) {
            map.put("requestId", "" + response.getAdData().getRequestId());
            map.put("placeId", "" + adSlot.placeId);
            map.put("dspAdType", String.valueOf(response.getAdData().getExtra().dspAdType));
        }

        //竞价广告上报配置中的ecpm
        if (response.getAdData().isBidding()) {
            map.put("configEcpm", String.valueOf(response.getAdData().getRequest().adContentItem.getConfigEcpm()));
        }

        // "biddingAd" is always present, while "configEcpm" appears only for bidding ads.
        map.put("biddingAd", response.getAdData().isBidding() ? "1" : "0");
        // Result reports stop here, so none of the keys below reach them.
        if (onlyRequestId) {
            return map;
        }

        // Renderable ads report their layout and child index; failure layouts also carry the pool
        // detail keys written on the ad's extra object.
        if(response instanceof AdRenderable){
            AdRenderable adRendering = (AdRenderable)response;
            int type = adRendering.getLayout();
            map.put("gridType", String.valueOf(type));
            map.put("gridIndex", String.valueOf(adRendering.getChildrenIndex()));
            if(AdLayoutUtils.isFailureLayout(type)){

                map.put("multiAdId", response.getAdData().getExtra().multiAdId);
                map.put("poolIdx", String.valueOf(response.getAdData().getExtra().poolIdx));
                map.put("ecpmPoolIdx", String.valueOf(response.getAdData().getExtra().ecpmPoolIdx));
                map.put("difCp", String.valueOf(response.getAdData().getExtra().difCp));
                map.put("cps", response.getAdData().getExtra().cps);
            }
        }

        // The slot's cpWeight is sent for every non-result report.
        map.put("weight", String.valueOf(response.getAdData().getRequest().adContentItem.adContent.cpWeight));

        //增加广告来源
        if (response.getAdData().getAdStyle() == 64) {
            map.put("adType", "live");
        } else {
            map.put("adType", "other");
        }

        //缓存刷新广告时，元素加入真实的ecpm
        if (response.isCached()) {
            map.put("realEcpm", response.getAdData().getEcpm() + "");
            map.put("offerEcpm", response.getAdData().getExtra().offerEcpm + "");
            map.put("secondEcpm", response.getAdData().getExtra().secondEcpm + "");
            if (AdManager.getInstance().getPlatConfig().isDebugMode()) {
                String log = "广告商: " + response.getAdData().getProvider() + " 结算价格: " + response.getAdData().getSettlementPrice() + " 对应上报真实价格: " + response.getAdData().getEcpm() + " 出价: " + response.getAdData().getExtra().offerEcpm + " bidding排行第二的价格：" + response.getAdData().getExtra().secondEcpm;
            }
        }

        // Writes the same values as the cached branch for realEcpm and offerEcpm, so an ad that
        // matches both gets them once, with secondEcpm only from the cached branch.
        if (response.getAdData().getExtra().useRealEcpm) {
            map.put("realEcpm", response.getAdData().getEcpm() + "");
            map.put("offerEcpm", response.getAdData().getExtra().offerEcpm + "");
        }

        // freeType is sent only when positive.
        if (response.getAdData().getExtra().freeType > 0) {
            map.put("freeType", String.valueOf(response.getAdData().getExtra().freeType));
        }

        //siteId为5或15，或原始位时追加touchCfgId
        if (response.getAdData().getRequest().adContentItem.adContent.siteId == 5 || response.getAdData().getRequest().adContentItem.adContent.siteId == 15 || response.getAdData().getRequest().adContentItem.isOriginSite()) {
            // The config id comes from the FullScreenStrategy singleton, so it reflects current
            // global state, not a value stored on this ad.
            map.put("touchCfgId", "" + FullScreenStrategy.getInstance().getConfigId());
            map.put("readSeconds", String.valueOf(response.getAdData().getExtra().readSeconds));
        }

        // All click-detail keys depend on clickMode being above zero; at zero none of them,
        // positions included, are written.
        if (response.getAdData().getExtra().clickMode > 0) {
            map.put("clickMode", String.valueOf(response.getAdData().getExtra().clickMode));
            map.put("touchLevel", String.valueOf(response.getAdData().getExtra().touchLevel));
            map.put("fullClickTimes", String.valueOf(response.getAdData().getExtra().fullClickTimes));
            map.put("clickType", String.valueOf(response.getAdData().getExtra().clickType));
            map.put("keywords", response.getAdData().getExtra().keywords);

            // Touch positions are added only when the caller reports a click.
            if (isClicked) {
                map.put("xPosition", String.valueOf(response.getAdData().getExtra().xPosition));
                map.put("yPosition", String.valueOf(response.getAdData().getExtra().yPosition));
                if (AdManager.getInstance().getPlatConfig().isDebugMode()) {
                    String log = "setExtraNew xPosition: " + response.getAdData().getExtra().xPosition + " yPosition：" + response.getAdData().getExtra().yPosition;
                }
            }

            //CPC广告列表类型
            int cpcellType = CpcManager.getInstance().getAdType();
            int cpcInnerType = response.getAdData().getExtra().innerType;
            int cpcIndex = response.getAdData().getExtra().cpcIndex;           //列表位置

            // Positions are sent 1-based: cpcIndex 0 becomes "1". The upper bound keeps cpcIndex +
            // 1 from overflowing, and a negative index suppresses the keys.
            if (cpcellType == 6 && cpcIndex >= 0 && cpcIndex < Integer.MAX_VALUE) {
                map.put("cpcListType", String.valueOf(6));
                map.put("cpcPosition", String.valueOf(cpcIndex + 1));
            } else if (cpcellType == 4 && cpcIndex >= 0 && cpcIndex < Integer.MAX_VALUE) {
                map.put("cpcListType", String.valueOf(4));
                map.put("cpcPosition", String.valueOf(cpcIndex + 1));
            } else if (cpcellType == 5 && cpcInnerType == 1) {
                map.put("cpcListType", String.valueOf(5));
                map.put("cpcInnerType", String.valueOf(1));
            } else if (cpcellType == 7) {
                map.put("cpcListType", String.valueOf(cpcellType));
            } else if (cpcellType == 8 && cpcIndex >= 0 && cpcIndex < Integer.MAX_VALUE) {
                map.put("cpcListType", String.valueOf(cpcellType));
                map.put("cpcPosition", String.valueOf(cpcIndex + 1));
            }

            // accurateMatch is sent only for clickType 11.
            if (response.getAdData().getExtra().clickType == 11) {
                map.put("accurateMatch", String.valueOf(response.getAdData().getExtra().accurateMatch));
            }

            // averageEcpm is sent only when positive, while ecpmHit is always sent inside this
            // branch.
            if (response.getAdData().getAverageEcpm() > 0) {
                map.put("averageEcpm", String.valueOf(response.getAdData().getAverageEcpm()));
            }
            map.put("ecpmHit", String.valueOf(response.getAdData().getExtra().ecpmHit));
        }

        // These three values are sent only when positive; zero means unset.
        if (response.getAdData().getExtra().clickPageType > 0) {
            map.put("clickPageType", String.valueOf(response.getAdData().getExtra().clickPageType)); //点击页面类型
        }

        if (response.getAdData().getRequest().poolSiteId > 0) {
            map.put("poolSiteId", String.valueOf(response.getAdData().getRequest().poolSiteId)); //比价源
        }

        if (response.getAdData().getExtra().deepLinkState > 0) {
            map.put("deepLinkState", "" + response.getAdData().getExtra().deepLinkState);
        }

        // A non-empty request appVersion is sent under the key "activeTags".
        if (!TextUtils.isEmpty(response.getAdData().getRequest().appVersion)) {
            map.put("activeTags", response.getAdData().getRequest().appVersion);
        }

        return map;
    }
}
