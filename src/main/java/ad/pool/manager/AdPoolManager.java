/*
 * Keeps a cache of loaded ads in three pools: the base class's bidding pool and shared pool, plus
 * a local list of template ads. loadAds turns a slot's content items into filtered requests and
 * dispatches them, on a background executor when called from the main thread. Responses come back
 * through onLoaded, and handleNativeAds screens, de-duplicates and files each one into a pool.
 * onStageFinished then runs after each layer of requests. It decides whether to fill the waiting
 * slot from the cache, request the next layer, keep preloading, start a dynamic fill, or trim the
 * pools down to the ceiling. The preloading, dynamicFilling and returnedCount fields carry state
 * between these calls.
 */
package ad.pool.manager;

import android.content.Context;
import android.text.TextUtils;

import com.lrz.coroutine.Dispatcher;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.YYUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.ad.core.AppContext;
import ad.config.AdSlotConfig;
import ad.content.item.AdContentGroup;
import ad.content.item.AdContentItem;
import ad.constant.AdErrorCode;
import app.ad.core.AdController;
import app.ad.core.AdData;
import ad.model.core.render.AdRenderable;
import app.ad.core.base.NativeAd2;
import app.ad.splash.SplashAdView;
import app.view.params.ViewParams;
import app.ad.manager.AdLoadListener;
import app.ad.manager.AdRequestState;
import app.ads.pool.AbstractAdPool;
import app.ads.pool.LayeredAdPool;
import app.ads.pool.OptimizedAdPool;
import app.ad.userlevel.FailTimeController;
import app.ad.userlevel.UserValueManager;
import ad.cache.pool.AbsPoolManager;
import ad.request.AdRequest;
import ad.view.AdConfig;
import ad.pool.AdActionUtil;
import app.ad.banner.support.AdPoolCondition;
import app.ad.banner.support.AdPoolRules;
import app.ad.filter.manager.AdFilterChain;
import ad.report.AdReportHelper;
import ad.nativeutil.AdTypeNames;
import ad.nativeutil.LogTags;
import ad.nativeutil.NativeAdUtils;
import ad.manager.AdManager;
import app.sdk.shield.CLConfig;
import ad.report2.BidReportBean;
import ad.report2.BiddingManager;
import sdk.task.core.executor.AsyncExecutor;

/**
 * Implements AdPoolCondition by passing itself to the AdPoolRules helpers, so the eligibility and
 * count checks used while building requests run against this manager's pools.
 */
public class AdPoolManager extends AbsPoolManager<AdRenderable> implements AdPoolCondition {

    /**
     * Together with adapterTag, passed as the tag pair to LogTags.log in every debug log call of
     * this class.
     */
    public final String logTag =  "YYWelfareManager";
    public final String adapterTag = "OptimizeRequestAdapter";
    public final String repeatAdKey =  "GDTRepeatAd";

    /**
     * 模板广告池子
     */
    public final List<AdRenderable> templateAds = new ArrayList<>();

    /**
     * Incremented only for ads added to the shared pool, and reset to 0 just before each dispatch
     * in loadAds. A value of 0 at stage end, with the adapter not loaded, makes onStageFinished go
     * straight to the next layer.
     */
    public int returnedCount;

    /**
     * Set to true when a stage ends below the floor and loading continues. While it is true,
     * onStageFinished does not try to fill the waiting slot.
     */
    public boolean preloading = false;
    /**
     * Set to true when the floor is met but UserValueManager does not yet have every level set.
     * Only while it is true does shouldFilterRequest drop any requests.
     */
    public boolean dynamicFilling = false;

    /**
     * Only template ads (SplashAdView) are accepted; a self-rendered native ad goes to the shared
     * or bidding pool, where the welfare loader is served. The return value tells the caller
     * whether the ad was consumed here.
     */
    private boolean addTemplateAd(AdRenderable response){
        // The runtime type alone decides the pool, so a template response is never counted in
        // returnedCount and never enters the price-sorted native pools.
        if (response instanceof SplashAdView) {
            synchronized (templateAds) {
                templateAds.add(response);
            }
            // Reported after the add, so the count passed as adSize already includes this ad.
            reportAdEvent(response, 1, "", getAdCount(), "", null, 0);
            if (AdManager.getInstance().getPlatConfig().isDebug()){
                AdData data = response.getAdData();
                String l = "addAd 添加缓存广告到模板广告池 cp: " + data.getCp()
                        + " 配置代码位: " + data.getConfigPlaceId()
                        + " 实际请求代码位: " + data.getPlaceId()
                        + " 广告类型type: " + data.getAdStyle()
                        + " 广告竞价价格: " + data.getEcpm()
                        + " 广告价格权重: " + data.getPriceWeight()
                        + " 广告排序价格: " + data.getSortPrice()
                        + " 广告保价: " + data.getReservePrice();
            
            }
            return true;
        }
        return false;
    }
    /**
     * Sends a pool event whose kind is given by type. The current ceilingLimit and floorLimit
     * travel with every report as strings.
     */
    private void reportAdEvent(AdController resp, int type, String adErrorCode, int adSize, String originalPlacement, AdController bidder, int lossReason){
        // For types that AdActionUtil marks interactive, the ad is destroyed before anything is
        // reported, and this happens ahead of the null check below.
        if (AdActionUtil.isInteractive(type)){
            destroyAd(resp);
        }

        if (resp == null){
            return;
        }

        AdContentGroup group = this.contentGroup;
        // With no content group, reports still go out; with a group, its reportAdPool setting
        // decides.
        if (group == null || group.config.reportAdPool){
            AdReportHelper.reportPoolResult(resp, String.valueOf(type), adErrorCode, String.valueOf(ceilingLimit), String.valueOf(adSize), originalPlacement, String.valueOf(floorLimit), bidder, lossReason);
        }
    }

    /**
     * Settles a cached bidding ad's price from the remaining pool contents. After sortAds, it
     * takes the first ad whose real eCPM is at most this ad's and above winnerEcpm. For example,
     * with own eCPM 500, winnerEcpm 0 and pool order 800, 450, 300, the 800 is skipped and 450 is
     * chosen. If nothing qualifies, winnerEcpm stays as passed in. The result becomes the ad
     * status and settledEcpm, and the ad's rank is stored as ecpmPoolIdx.
     */
    private void applyPoolPrice(AdRenderable response, int winnerEcpm){
        int ecpm = response.getAdData().getRealEcpm();
        logCache();
        List<AdRenderable> adList = new ArrayList<>();
        adList.addAll(sharedPool);
        adList.addAll(pool);
        adList.addAll(templateAds);
        sortAds(adList);
        for (AdRenderable bean : adList){
            int mEcpm = bean.getAdData().getRealEcpm();
            if (mEcpm <= ecpm && mEcpm > winnerEcpm){
                winnerEcpm = mEcpm;
                break;
            }
        }

        response.setAdStatus(winnerEcpm);
        response.getAdData().getExtra().settledEcpm = winnerEcpm;
        int rank = response.getAdData().getRank();
        response.getAdData().getExtra().setEcpmPoolIdx(rank);
    }

    private void settleAd(AdRenderable resp, int reason, int winnerEcpm){

        // Only bidding ads get a settled status. The price comes from the pools if the ad is
        // cached, from the same floor search if it is destroyed, and otherwise from its own eCPM.
        if (resp.getAdData().isBidding()){
            if (resp.isCached()){
                applyPoolPrice(resp, winnerEcpm);
            }else if (resp.isDestroyed()){
                applyEcpmFloor(resp, winnerEcpm);
            }else {
                resp.setAdStatus(resp.getAdData().getEcpm());
            }
        }

        // The reason code travels as the originalPlacement string of event type 2. Every ad is
        // reported this way, whether or not it is bidding.
        reportAdEvent(resp, 2, "", getAdCount(), String.valueOf(reason), null, 0);
    }

    /**
     * 组装广告的请求信息
     */
    private AdRequest buildAdRequest(AdContentItem adContentItem, AdConfig cashADParams, int type, AbstractAdPool adAbs) {
        // View parameters are built only when the adapter is an OptimizedAdPool and the provider
        // is "toutiao"; otherwise the overload receives null.
        ViewParams viewParams = null;
        if (adAbs instanceof OptimizedAdPool
                && "toutiao".equals(adContentItem.adContent.cp)){
            viewParams = ((OptimizedAdPool)adAbs).buildAdInfo(adContentItem.adContent);
        }

        // The default 690 by 338 size is kept for every provider and type except "guangdiantong"
        // with type 15.
        int adWidth = 690;
        int adHeight = 338;
        if (adContentItem.adContent.cp.equals("guangdiantong")
                && type == 15){
            // In interstitial-only mode, the width is the screen width minus 30 px, converted to
            // dp. The height is picked by aspect ratio. Note that the ratio reads
            // AppContext.getContext(), while the width reads the appContext field.
            if (AdFilterChain.getInstance().isInterstitialOnly(adContentItem.adContent.mode)){
                int mScreenWidth = YYScreenUtil.getWidth(AppContext.getContext());
                int mScreenHeight = YYScreenUtil.getHeight(AppContext.getContext());
                adWidth = YYUtils.px2dp(YYScreenUtil.getWidth(appContext) - 30);
                float diff = (float) mScreenWidth / (float) mScreenHeight;
                // For example, 1080x2400 gives 0.45, which leads to a height of 600, and 1080x1920
                // gives 0.5625, which is just above the threshold and leads to 470.
                if (diff <= 0.5624f){
                    adHeight = 600;
                }else {
                    adHeight = 470;
                }
            }else {
                // Outside interstitial-only mode, the ad spans the full screen width in dp at a
                // fixed height of 54.
                adWidth = YYUtils.px2dp(YYScreenUtil.getWidth(appContext));
                int final_rate = 54;
                adHeight = final_rate;
            }
        }

        // The base-class overload builds the request. Request mode 0 is set on it, and the result
        // of copy() is the object that is registered and returned.
        AdRequest adRequest = buildAdRequest(adContentItem, cashADParams, type, adWidth, adHeight, viewParams)
                .setRequestMode(0)
                .copy();

        // The id is registered with the base class before dispatchAds sends the request.
        addRequestId(adRequest.requestId);
        if (AdManager.getInstance().getPlatConfig().isDebug()){
            StringBuilder str = new StringBuilder();
            str.append(adRequest.adContentItem.isBidding() ? "竞价广告 " : "保价广告 ");
            str.append(" 缓存池开始请求广告 cp: ").append(adRequest.adContentItem.adContent.cp)
                    .append(" appKey: ").append(adRequest.adContentItem.adContent.appKey)
                    .append(" placeId: ").append(adRequest.adContentItem.adContent.placeId)
                    .append(" 阶数: ").append(adRequest.adContentItem.adContent.priority)
                    .append(" 广告请求类型：").append(AdTypeNames.getAdTypeName(adRequest.adContentItem.adContent.adType))
                    .append(" 广告展示样式：").append(AdTypeNames.getStyleName(adRequest.adContentItem.adContent.style))
                    .append(" 位置: ").append(adRequest.adContentItem.adContent.siteId)
                    .append(" 请求数量：").append(adRequest.adContentItem.adContent.reqCount)
                    .append(" slot.requestAdType：").append(adRequest.requestAdType)
                    .append(" 需要广告的广告位：").append(adRequest.siteId)
                    .append(" 请求模式：").append(getRequestMode());
        
        }
        return adRequest;
    }

    /**
     * Fill path used at stage end. allowReFit is false, so an empty cache reports a no-ad error to
     * the slot's listener.
     */
    private void tryFillCurrentSlot(){
        Map.Entry<Integer, AdRequestState<AdRenderable>> last = findEntry(true);
        StringBuilder suffix = new StringBuilder();
        suffix.append("正常匹配广告，需要使用的广告位: ")
                .append(last == null ? "空" : "是否已经预加载: " + last.getValue().preLoadAd + " 是否已经匹配广告: " + last.getValue().alreadyFit);
        
        fillSlot(last, false);
    }

    private void fillSlot(Map.Entry<Integer, AdRequestState<AdRenderable>> slot, boolean allowReFit){
        // A slot is served only once. Slots that are already preloaded or already matched are
        // skipped, and a successful match sets alreadyFit.
        if (slot != null && !slot.getValue().preLoadAd && !slot.getValue().alreadyFit) {
            int adSlotIndex = slot.getKey();
            AdRequestState<AdRenderable> requestState = slot.getValue();
            if (AdManager.getInstance().getPlatConfig().isDebug()){
                String log = "需要使用广告的广告位: "  + adSlotIndex +
                        " 竞价广告池数量: " + pool.size() +
                        " 保价广告池数量: " + sharedPool.size() +
                        " 模板广告池数量: " + templateAds.size();
                LogTags.log(new String[]{logTag, adapterTag}, log);
            }
            // Marks the base class as busy for the duration of the match attempt.
            setFitting(true);
            // Exceptions are swallowed here so that setFitting(false) always runs after
            // setFitting(true).
            try {
                if (tryShowCachedAd(requestState.listener, adSlotIndex, allowReFit)){
                    requestState.setAlreadyFit(true);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            setFitting(false);
            logCache();
        }
    }

    /**
     * Gives the slot the highest-sorted ad from the shared and bidding pools and returns whether
     * one was delivered. Template ads count toward the emptiness check and get sorted, but they
     * are never candidates. If only template ads are cached, the method returns false and no error
     * is raised.
     */
    private boolean tryShowCachedAd(AdLoadListener<AdRenderable> listener, int adSlotIndex, boolean allowReFit){
        int allCount = getAdCount();
        if (allCount <= 0){
            // Only the stage-end path (allowReFit false) reports NO_AD with code 20005. The
            // onPrepare path returns silently.
            if (!allowReFit){
                listener.onError(20005, AdErrorCode.NO_AD);
            }
            return false;
        }

        List<AdRenderable> adList = new ArrayList<>();
        adList.addAll(sharedPool);
        adList.addAll(pool);
        // Sorting is skipped for zero or one ad, since the order cannot change.
        if (adList.size() > 1){
            sortAds(adList);
        }

        // Templates are sorted in place, which reorders the live list while holding its lock.
        synchronized (templateAds){
            if (templateAds.size() > 1){
                sortAds(templateAds);
            }
        }

        // In debug mode, a line is prepared for each candidate, including its slot config, prices
        // and load time formatted in the China locale.
        if (AdManager.getInstance().getPlatConfig().isDebug()){
            StringBuilder info = new StringBuilder();
            info.append("可以使用的广告数量: ").append(adList.size());
            for (AdRenderable da: adList){
                AdData adData = da.getAdData();
                AdSlotConfig config = adData
                        .getAdRequest()
                        .adContentItem
                        .adContent;
                StringBuilder suffix = new StringBuilder();
                suffix.append("可以使用的广告: ").append(adData.getCp())
                        .append(" 类型: ").append(adData.getAdStyle())
                        .append(" 配置代码位: ").append(adData.getConfigPlaceId())
                        .append(" 实际请求代码位: ").append(adData.getPlaceId())
                        .append(" 阶数: ").append(config.priority)
                        .append(" 广告竞价价格: ").append(adData.getEcpm())
                        .append(" 广告价格权重: ").append(adData.getPriceWeight())
                        .append(" 广告排序价格: ").append(adData.getSortPrice())
                        .append(" 广告保价: ").append(adData.getReservePrice())
                        .append(" 类型: ").append(adData.getMaterialType())
                        .append(" 广告尺寸: ").append(da.isLoaded() ? "竖版" : "横版")
                        .append(" 广告请求类型：").append(AdTypeNames.getAdTypeName(config.adType))
                        .append(" 广告展示样式：").append(AdTypeNames.getStyleName(config.style))
                        .append(" 时间: ").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(adData.getLoadTime())));
            
            }
       
        }

        // A null result means the combined shared and bidding list was empty.
        AdRenderable bestAd = takeBestAd(adList);
        if (bestAd == null){
            return false;
        }

        AdController nextResp = null;
        // The runner-up is captured before removal, because its sort price becomes the recorded
        // next price.
        if (adList.size() > 1){
            nextResp = adList.get(1);
        }

        bestAd.setLayout(426);
        // The ad is removed before it is settled, so applyPoolPrice compares it only against the
        // ads left behind and not against itself.
        removeAd(bestAd);

        // Settles with reason 42 and a starting winner price of 0, so any lower-priced pool ad can
        // set the price.
        settleAd(bestAd, 42, 0);

        // With sorted prices 900 and 700, nextPrice is 700. With a single ad at 900, it falls back
        // to the ad's own 900.
        int nextPrice = bestAd.getAdData().getSortPrice();
        if (nextResp != null) {
            nextPrice = nextResp
                    .getAdData()
                    .getSortPrice();
        }


        StringBuilder summary = new StringBuilder();
        summary.append("打开图书 匹配广告，记录使用广告的下一个广告价格是: ").append(nextPrice);
        bestAd.getAdData().getExtra().nextPrice = nextPrice;
    

        if (AdManager.getInstance().getPlatConfig().isDebug()){
            AdData adData = bestAd.getAdData();
            AdSlotConfig config = adData
                    .getAdRequest()
                    .adContentItem
                    .adContent;
            String log = "使用广告 " +
                    "广告商: " +  adData.getCp()
                    + " appKey: " + config.appKey
                    + " 配置代码位: " +  adData.getConfigPlaceId()
                    + " 实际请求代码位: " +  adData.getPlaceId()
                    + " 广告竞价价格: " +  adData.getEcpm()
                    + " 广告价格权重: " +  adData.getPriceWeight()
                    + " 广告排序价格: " +  adData.getSortPrice()
                    + " 广告保价: " +  adData.getReservePrice();
            LogTags.log(new String[]{logTag, adapterTag}, log);

            printAdInfo(bestAd, "使用单一广告商", "ReadScreenMultiAd");
        }

        List<AdRenderable> finalList = new ArrayList<>();
        // The ad is tagged with the slot it was used for and handed over as a one-element list.
        bestAd.getAdData().getExtra().useSiteId = adSlotIndex;
        finalList.add(bestAd);
        listener.onAdsLoaded(finalList);
        return true;
    }

    /**
     * Relies on the caller having sorted the list already; an empty list yields null.
     */
    private AdRenderable takeBestAd(List<AdRenderable> adList){
        if (!adList.isEmpty()){
            return adList.get(0);
        }
        return null;
    }

    /**
     * Sums all three pools, so it is the count that the ceiling check in trimPool compares
     * against.
     */
    public int getAdCount(){
        return getSharedPoolCount() + getPoolCount() + templateAds.size();
    }

    /**
     * Turns content items into requests. Items are skipped when the dynamic-fill filter or the
     * frequency limit rejects them, and also when meetsCount already holds for the current
     * template count. Type 0 is treated as 63, and types 11, 12, 13, 14, 16 and 69 never produce a
     * request here.
     */
    private List<AdRequest> buildAds(List<AdContentItem> adContentItems, AdConfig config){
        List<AdRequest> adSlots = new ArrayList<>();

        // Computed once before the loop, so every item in this batch is checked against the same
        // template count.
        int templateCount = countSimilar(templateAds);
        for (AdContentItem cpItem : adContentItems) {
            if (shouldFilterRequest(cpItem)){
                StringBuilder log = new StringBuilder();
                log.append("动态请求过滤，广告商: ").append(cpItem.adContent.cp)
                        .append(" 代码位: ").append(cpItem.adContent.placeId);
                
                continue;
            }

            if (AdFilterChain.getInstance().isFrequencyLimited(cpItem, config.siteId)){
                StringBuilder log = new StringBuilder();
                log.append("广告进行频控，广告商: ").append(cpItem.adContent.cp)
                        .append(" 代码位: ").append(cpItem.adContent.placeId);
                continue;
            }

            // A request is built only when meetsCount returns false for this item and count.
            if (!meetsCount(cpItem, templateCount)){
                int type = cpItem.adContent.adType;
                if (type == 0){
                    type = 63;
                }

                boolean isTemplate = type == 11
                        || type == 12
                        || type == 13
                        || type == 14
                        || type == 16
                        || type == 69;
                if (isTemplate){
                    continue;
                }

                AdRequest adRequest = buildAdRequest(cpItem, config, type, adapter);
                // This flag is set on every request this method returns.
                adRequest.isCancelled = true;
                adSlots.add(adRequest);
            }
        }
        return adSlots;
    }

    /**
     * Builds the requests for one slot. It refreshes the adapter's report setting first, so the
     * auction helper matches the current content group before any request goes out.
     */
    private List<AdRequest> loadAdsForSlot(List<AdContentItem> adContentItems, AdConfig config){
        updateAdapterPoolState();

        int slotIndex = config.siteId;
        List<AdRequest> adSlots = buildAds(adContentItems, config);

        // Reads the first item unguarded; loadAds only calls this when the item list is non-empty.
        if (adContentItems.get(0).isLevelUnder10()){
            boolean requested = false;
            // Keeps pulling the slot's content items until getContentItems returns an empty list
            // or a batch yields at least one request, and that batch is appended. A non-empty
            // batch that builds nothing triggers another fetch.
            while (!requested){
                List<AdContentItem> contentItems = getContentItems(slotIndex);
                if (contentItems.size() > 0){
                    List<AdRequest> requests = buildAds(contentItems, config);
                    if (requests.size() <= 0){
                        continue;
                    }
                    adSlots.addAll(requests);
                }
                requested = true;
            }
        }

        return adSlots;
    }

    /**
     * Used when dispatching on the background executor. Any exception is printed and passed to
     * AppContext.reportException, so it is caught here instead of escaping the task.
     */
    private void processAdsSafely(List<AdRequest> adRequests) {
        try {
            dispatchAds(adRequests);
        } catch (Exception e) {
            e.printStackTrace();
            AppContext.reportException(e);
        }
    }

    /**
     * Routes each request by requestAdType: 10 goes to the interaction loader and 15 to the
     * multi-ad loader, and all other values go to loadBySlotType. Requests are sent in list order.
     */
    private void dispatchAds(List<AdRequest> adRequests) {
        for (AdRequest adRequest : adRequests) {
            int requestAdType = adRequest.requestAdType;
            if (requestAdType == 10) {
                loadInteractionAd(adRequest);
                continue;
            }

            if (requestAdType == 15){
                loadMultiAd(adRequest);
                continue;
            }
            loadBySlotType(adRequest);
        }
    }

    /**
     * Debug-only trace of the "guangdiantong" ads in the shared and bidding pools, used before and
     * after the de-duplication in isAvailable.
     */
    private void logPool(String tag){
        if (!AdManager.getInstance().getPlatConfig().isDebug()){
            return;
        }

        List<AdRenderable> adList = new ArrayList<>();
        adList.addAll(sharedPool);
        adList.addAll(pool);
        for (AdRenderable resp: adList){
            if (!"guangdiantong".equals(resp.getAdData().getCp())){
                continue;
            }
            StringBuilder mTag = new StringBuilder();
            mTag.append(tag).append("池子中，检测广告商: ")
                    .append(resp.getAdData().getCp())
                    .append(" 广告价格: ")
                    .append(resp.getAdData().getEcpm())
                    .append(" 广告请求Id: ")
                    .append(resp.getAdData().getAdRequestId())
                    .append(" category: ")
                    .append(resp.getAdData().getExtra().category);
       
        }
    }

    @Override
    public boolean isEligible(AdRenderable resp) {
        // All five condition methods below pass this manager to the matching AdPoolRules method
        // and return its result unchanged.
        return AdPoolRules.isAdValid(this, resp);
    }

    @Override
    public int countSimilar(List queue) {
        return AdPoolRules.countEligible(this, queue);
    }

    @Override
    public boolean containsAd(AdRenderable response, List queue) {
        return AdPoolRules.needsMoreAds(this, response, queue);
    }

    @Override
    public boolean meetsCount(AdContentItem adContentItem, int targetCount) {
        return AdPoolRules.isUsableWithCount(this, adContentItem, targetCount);
    }

    @Override
    public boolean isHapUsable(AdContentItem contentItem) {
        return AdPoolRules.isHapReady(this, contentItem);
    }

    /**
     * Debug-only dump of the pool counts and each template ad. The template list is copied first,
     * so the loop walks a snapshot.
     */
    private void logCache(){
        if (!AdManager.getInstance().getPlatConfig().isDebug()){
            return;
        }

        StringBuilder tag = new StringBuilder();
        tag.append("缓存池 ")
                .append("广告数量: ").append(getAdCount())
                .append(" 竞价池子数量: ").append(getPoolCount())
                .append(" 共用数量: ").append(getSharedPoolCount())
                .append(" 模板数量: ").append(templateAds.size());

        logNormalPool(logTag);
        logSharedPool(logTag);

        List<AdRenderable> modelList = new ArrayList<>(templateAds);
        if (!modelList.isEmpty()){
            for (AdRenderable resp: modelList){
                AdData adData = resp.getAdData();
                AdSlotConfig config = adData
                        .getAdRequest()
                        .adContentItem
                        .adContent;
                StringBuilder mTag = new StringBuilder();
                mTag.append("模板 缓存池广告: ").append(adData.getCp())
                        .append(" 类型: ").append(adData.getAdStyle())
                        .append(" 配置代码位: ").append(adData.getConfigPlaceId())
                        .append(" 实际请求代码位: ").append(adData.getPlaceId())
                        .append(" 阶数: ").append(config.priority)
                        .append(" 广告竞价价格: ").append(adData.getEcpm())
                        .append(" 广告价格权重: ").append(adData.getPriceWeight())
                        .append(" 广告排序价格: ").append(adData.getSortPrice())
                        .append(" 广告保价: ").append(adData.getReservePrice())
                        .append(" 广告尺寸: ").append(resp.isLoaded() ? "竖版" : "横版")
                        .append(" 广告请求类型：").append(AdTypeNames.getAdTypeName(config.adType))
                        .append(" 广告展示样式：").append(AdTypeNames.getStyleName(config.style))
                        .append(" 时间: ").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(adData.getLoadTime())));
        
            }
        }
    }

    /**
     * 从竞价池、共用池和模板池中移除广告
     */
    private void removeAd(AdRenderable response){
        // Null is ignored, which lets isAvailable call this even when no duplicate was found.
        if (response == null){
            return;
        }

        removeFromPool(response);
        removeFromSharedPool(response);
        // Template removal goes by identity and takes the list lock; the ad is removed from
        // whichever pools hold it.
        removeTemplateAd(response);
    }
     /**
      * Runs only when the total exceeds ceilingLimit. The top floorLimit ads of the combined
      * shared and bidding list are kept. The rest, merged with the templates and sorted, lose
      * everything from index ceilingLimit minus factor onward. For example, with a ceiling of 10,
      * a floor of 3, 8 native ads and 4 templates, the factor is 3. The queue then holds 5 + 4 = 9
      * ads, the ads at indexes 7 and 8 go, and 10 remain.
      */
     private void trimPool(){
        if (getAdCount() <= ceilingLimit){
            return;
        }

        // The factor is the floor, capped at the number of shared and bidding ads actually
        // present.
        int factor = floorLimit;
        if (getPoolAndSharedCount() < floorLimit){
            factor = getPoolAndSharedCount();
        }

        List<AdRenderable> nativeAdsBean = new ArrayList<>();
        nativeAdsBean.addAll(sharedPool);
        nativeAdsBean.addAll(pool);
        sortAds(nativeAdsBean);

        List<AdRenderable> newQueue = new ArrayList<>();
        for (int i = floorLimit; i < nativeAdsBean.size(); i++){
            newQueue.add(nativeAdsBean.get(i));
        }
        newQueue.addAll(templateAds);
        sortAds(newQueue);

        List<AdRenderable> removes = new ArrayList<>();
        for (int i = ceilingLimit - factor; i < newQueue.size(); i++){
            removes.add(newQueue.get(i));
        }

        if (AdManager.getInstance().getPlatConfig().isDebug()){
            StringBuilder summary = new StringBuilder();
            summary.append("移除多余广告之前，")
                    .append("广告池广告数量: ").append(getAdCount())
                    .append(" 下限: ").append(floorLimit)
                    .append(" 上限: ").append(ceilingLimit)
                    .append(" 公共广告池: ").append(getSharedPoolCount())
                    .append(" 竞价广告池: ").append(getPoolCount())
                    .append(" 模板数量: ").append(templateAds.size());
        
            logCache();
        }
        // The reference winner is whichever sort price is higher: the best native ad or the best
        // ad left in the trim queue. If one of them is absent, the other is used.
        AdController nResp = nativeAdsBean.isEmpty() ? null : nativeAdsBean.get(0);
        AdController mResp = newQueue.isEmpty() ? null : newQueue.get(0);
        if (mResp == null || (nResp != null && nResp.getAdData().getSortPrice() > mResp.getAdData().getSortPrice())){
            mResp = nResp;
        }
        for (AdRenderable resp: removes){
            AdController nextResp = mResp;
            int price = 0;
            // A removed bidding ad reports a loss with code 4 against the reference winner, and
            // the report's priceFactor becomes the event's loss reason.
            if (resp.getAdData().isBidding()) {
                String sdkName = "";
                if (mResp != null){
                    price = mResp.getAdData().getSortPrice();
                    sdkName = mResp.getAdData().getCp();
                }
                BidReportBean bidReportBean = BiddingManager.buildReport(
                        resp.getAdData().getRealEcpm(),
                        resp.getAdData().getCp(),
                        price,
                        sdkName,
                        resp.getAdData().isBidding(),
                        NativeAdUtils.getNativeTitle(resp),
                        NativeAdUtils.getNativeAppName(resp),
                        NativeAdUtils.getNativePackageName(resp)
                );
                resp.reportError(
                        bidReportBean.price,
                        4,
                        bidReportBean.winAd,
                        bidReportBean);
                price = bidReportBean.priceFactor;
            }else {
                // A removed non-bidding ad is reported with no winner and a loss reason of 0.
                nextResp = null;
            }
            removeAd(resp);

            // Event type 5 is sent after the removal, so adSize reflects the pool without this ad.
            // The ad's request id travels in the error-code field.
            reportAdEvent(resp, 5, resp.getAdData().getRequestId(), getAdCount(), "", nextResp, price);
        }

        if (AdManager.getInstance().getPlatConfig().isDebug()){
            logCache();
        }
    }

    /**
     * Called from onStageFinished, onTick and onPrepare, so the pools are tidied at stage end, on
     * each tick and before a cached ad is matched in onPrepare.
     */
    private void refillPool(){
        List<AdRenderable> allAds = new ArrayList<>();
        allAds.addAll(pool);
        allAds.addAll(sharedPool);
        allAds.addAll(templateAds);
        // All three pools are merged before the best ad is picked, so a template can become the
        // reference for the native pools and the reverse.
        sortAds(allAds);

        // The top ad across all three pools is passed to each pool's tidy-up, which drops the
        // pool's invalid ads against it.
        AdRenderable bestResp = pickBestAd(allAds);
        insertSortedToPool(bestResp);
        insertSortedToSharedPool(bestResp);
        // insertAd changes the template list, so it runs under the list's lock like every other
        // write.
        synchronized (templateAds){
            insertAd(templateAds, bestResp);
        }
    }



    /**
     * Removes only the first entry that is the same object; equals() is not consulted.
     */
    private void removeTemplateAd(AdRenderable response){
        synchronized (templateAds){
            Iterator<AdRenderable> iterator = templateAds.iterator();
            while (iterator.hasNext()) {
                AdRenderable item = iterator.next();
                if (item == response) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    /**
     * Reports a lost bid for an ad, with reason code 0, against the given winning price and
     * provider. Event type 7 passes the losing ad itself as the bidder and the report's
     * priceFactor as the loss reason.
     */
    private void notifyBidLoss(AdRenderable resp, int bestBid, String bestSdk){
        BidReportBean reportBean = BiddingManager.buildReport(
                resp.getAdData().getRealEcpm(),
                resp.getAdData().getCp(),
                bestBid,
                bestSdk,
                resp.getAdData().isBidding(),
                NativeAdUtils.getNativeTitle(resp),
                NativeAdUtils.getNativeAppName(resp),
                NativeAdUtils.getNativePackageName(resp)
        );
        resp.reportError(reportBean.price, 0, reportBean.winAd, reportBean);
        reportAdEvent(resp, 7, resp.getAdData().getRequestId(), getAdCount(), "", resp, reportBean.priceFactor);

    }

    /**
     * 取池子中不高于本广告价格的最高价作为竞价广告的结算价
     */
    private void applyEcpmFloor(AdRenderable response, int ecpmCount){
        // Same first-match search as applyPoolPrice, but only the ad status is updated;
        // settledEcpm and ecpmPoolIdx are left alone. settleAd uses it for destroyed bidding ads.
        int ecpm = response.getAdData().getRealEcpm();
        logCache();
        List<AdRenderable> adList = new ArrayList<>();
        adList.addAll(sharedPool);
        adList.addAll(pool);
        adList.addAll(templateAds);
        sortAds(adList);
        for (AdRenderable bean : adList){
            int mEcpm = bean.getAdData().getRealEcpm();
            if (mEcpm <= ecpm && mEcpm > ecpmCount){
                ecpmCount = mEcpm;
                break;
            }
        }
        response.setAdStatus(ecpmCount);
    }

    /**
     * Turns reporting on the adapter's auction helper on or off. It is off when there is no
     * content group, unlike reportAdEvent, which still reports in that case.
     */
    private void updateAdapterPoolState() {
        AbstractAdPool adapter = this.adapter;
        if (adapter == null) {
            return;
        }
        AdContentGroup mContentGroup = this.contentGroup;
        adapter.auctionHelper.setReportEnabled(mContentGroup != null && mContentGroup.config.reportAdPool);
    }

    private void reportAdResult(AdContentItem adContentItem, boolean isError){
        // Called with isError true from onLoadFailed and with false for every ad handed to
        // onLoaded.
        UserValueManager.recordAdLevel(adContentItem, isError);
    }

    private void addToShared(AdRenderable nativeAd) {
        addToSharedPool(nativeAd);
        // Only shared-pool adds are counted. This is the count that lets onStageFinished tell
        // whether a layer returned any non-bidding ad.
        returnedCount++;

        if (AdManager.getInstance().getPlatConfig().isDebug()){
            AdData ad = nativeAd.getAdData();
            String l = "addAd 添加缓存广告到公共广告池 cp: "
                    + ad.getCp()
                    + " 配置代码位: "
                    + ad.getConfigPlaceId()
                    + " 实际请求代码位: "
                    + ad.getPlaceId()
                    + " 广告类型type: "
                    + ad.getAdStyle()
                    + " 广告竞价价格: "
                    + ad.getEcpm()
                    + " 广告价格权重: "
                    + ad.getPriceWeight()
                    + " 广告排序价格: "
                    + ad.getSortPrice()
                    + " 广告保价: "
                    + ad.getReservePrice();
        
        }
        reportAdEvent(nativeAd, 1,"", getAdCount(), "", null, 0);
    }

    /**
     * Adds a bidding ad to the price-ordered pool. Unlike addToShared, it leaves returnedCount
     * unchanged.
     */
    private void addToEcpmPool(AdRenderable nativeAd) {
        if (AdManager.getInstance().getPlatConfig().isDebug()){
            AdData adData = nativeAd.getAdData();
            String l = "广告价格大于等于保价，放入池子中 cp: "
                    + adData.getCp()
                    + " 配置代码位: "
                    + adData.getConfigPlaceId()
                    + " 实际请求代码位: "
                    + adData.getPlaceId()
                    + " 广告类型type: "
                    + adData.getAdStyle()
                    + " 池子大小："
                    + getPoolCount()
                    + " 广告竞价价格: "
                    + adData.getEcpm()
                    + " 广告价格权重: "
                    + adData.getPriceWeight()
                    + " 广告排序价格: "
                    + adData.getSortPrice()
                    + " 广告保价: "
                    + adData.getReservePrice();
        
        }
        addToPool(nativeAd);
        reportAdEvent(nativeAd, 1,"", getAdCount(), "", null, 0);
    }

    @Override
    public void onAdCompared(AdRenderable response, AdRenderable maxResp) {
        int reason = 0;
        AdController winner = null;
        // Only bidding ads report a loss, with code 2, against the compared ad. Its sort price and
        // provider are used when present, and 0 and an empty name otherwise.
        if (response.getAdData().isBidding()){
            int price = 0;
            String sdkName = "";
            if (maxResp != null){
                price = maxResp.getAdData().getSortPrice();
                sdkName = maxResp.getAdData().getCp();
            }
            BidReportBean bidReportBean = BiddingManager.buildReport(
                    response.getAdData().getRealEcpm(),
                    response.getAdData().getCp(),
                    price,
                    sdkName,
                    response.getAdData().isBidding(),
                    NativeAdUtils.getNativeTitle(response),
                    NativeAdUtils.getNativeAppName(response),
                    NativeAdUtils.getNativePackageName(response)
            );
            response.reportError(
                    bidReportBean.price,
                    2,
                    bidReportBean.winAd,
                    bidReportBean);
            reason = bidReportBean.priceFactor;
            winner = maxResp;
        }

    
        if (AdManager.getInstance().getPlatConfig().isDebug()){
                 String suffix = "广告过期 placeId: " +
                     " 配置代码位: " + response.getAdData().getConfigPlaceId() +
                     " 实际请求代码位: " + response.getAdData().getPlaceId();
      
        }
        // Event 11 is used when the ad's bid has already failed, and 4 otherwise. The winner and
        // reason stay null and 0 for non-bidding ads.
        reportAdEvent(response, response.getAdData().getExtra().bidFailed ? 11 : 4,response.getAdData().getRequestId(), getAdCount(), "", winner, reason);

        // The base comparison handling runs only after the report, so the event still sees the
        // ad's current data.
        super.onAdCompared(response, maxResp);
    }

    @Override
    public int getPoolSize(){
        // Same total as getAdCount, read directly from the three list sizes.
        return  pool.size() + sharedPool.size() + templateAds.size();
    }

    /**
     * 广点通需要进行去重处理，比较新广告和旧广告的价格，优先获取价格高的广告
     */
    @Override
    public boolean isAvailable(AdRenderable response){
        // Only "guangdiantong" ads are de-duplicated; every other provider is accepted.
        if ("guangdiantong".equals(response.getAdData().getCp())){
            if (AdManager.getInstance().getPlatConfig().isDebug()){
                logPool("移除之前");
                String resultString = "等待添加到池子的广告商: " + response.getAdData().getCp()
                        + " 广告价格: " + response.getAdData().getEcpm()
                        + " 广告请求Id: " + response.getAdData().getAdRequestId();
            
            }
            int newPrice = response.getAdData().getEcpm();
            String placement = response.getAdData().getPlaceId();
            String requestId = response.getAdData().getAdRequestId();
            // A missing request id becomes empty, which skips the duplicate scan and accepts the
            // ad.
            if (requestId == null){
                requestId = "";
            }
            int maxValue = 0;
            boolean canAdd = true;
            AdRenderable removeAd = null;
            if (!TextUtils.isEmpty(requestId)) {
                List<AdRenderable> ads = new ArrayList<>();
                ads.addAll(sharedPool);
                ads.addAll(pool);
                // Scans the shared and bidding pools, but not the templates, for an ad with the
                // same request id and placement id.
                for (AdRenderable ad: ads) {
                    if (ad == null){
                        continue;
                    }

                    if (requestId.equals(ad.getAdData().getAdRequestId())  && placement.equals(ad.getAdData().getPlaceId())) {
                        maxValue = ad.getAdData().getEcpm();
                        if (AdManager.getInstance().getPlatConfig().isDebug()){
                            StringBuilder resultString = new StringBuilder();
                            resultString.append("发现相同request_id的代码位，新广告是否能替换旧广告: ")
                                    .append(newPrice >= maxValue);
                        
                        }
                        // Ties favour the new ad. An old price of 300 against a new 300 replaces
                        // the old ad, while an old 500 against a new 300 rejects the new one.
                        if (newPrice < maxValue){
                            canAdd = false;
                        }else {
                            // A displaced bidding ad reports a loss against the newcomer's price
                            // before it is dropped.
                            if (ad.getAdData().isBidding()) {
                                if (AdManager.getInstance().getPlatConfig().isDebug()){
                                    StringBuilder suffix = new StringBuilder();
                                    suffix.append("已经在池子的广点通广告，上报竞价失败，相同request_id的广告价格是: ").append(newPrice);
                                
                                }
                                notifyBidLoss(ad, newPrice, "guangdiantong");
                            }
                            removeAd = ad;
                            break;
                        }
                    }
                }

                // Removes the displaced ad, if any. This side effect happens before the caller
                // adds the new ad.
                removeAd(removeAd);
                if (canAdd){
                    if (AdManager.getInstance().getPlatConfig().isDebug()){
                        StringBuilder resultLog = new StringBuilder();
                        resultLog.append("添加到广告池中 ")
                                .append("adRequestId: ").append(response.getAdData().getAdRequestId())
                                .append(" requestId: ").append(response.getAdData().getAdRequest().requestId)
                                .append(" category: ").append(response.getAdData().getExtra().category);
                    
                    }
                } else{
                    // A rejected bidding newcomer reports its loss against the price of the
                    // matching pooled ad.
                    if (response.getAdData().isBidding()) {
                        if (AdManager.getInstance().getPlatConfig().isDebug()){
                            StringBuilder resultLog = new StringBuilder();
                            resultLog.append("新返回的广点通，上报竞价失败，相同request_id的广告价格是: ").append(maxValue);
                        
                        }
                        notifyBidLoss(response, maxValue, "guangdiantong");
                    }
                }
            }
            logPool("检测完之后");
            return canAdd;
        }

        return true;
    }

    /**
     * Drops requests only during a dynamic fill with an adapter present. It then rejects invalid
     * items and providers unknown to UserValueManager. For the rest, it drops those whose user
     * value is already set, so a dynamic fill only requests providers still lacking one.
     */
    public boolean shouldFilterRequest(AdContentItem adContentItem) {
        boolean needFilter = adapter != null
                && dynamicFilling;
        if (!needFilter){
            return false;
        }

        if (!adContentItem.isValid()){
            return true;
        }

        String cp = adContentItem.adContent.cp;
        if (!UserValueManager.contains(cp)){
            return true;
        }
        boolean isValueSet = UserValueManager.isSet(cp);
        if (AdManager.getInstance().getPlatConfig().isDebug()){
            StringBuilder suffix = new StringBuilder();
            suffix.append("是否需要过滤掉该条请求 广告商: ").append(cp)
                    .append(" 是否有填充过用户价值: ").append(isValueSet);
        
        }
        return isValueSet;
    }

    @Override
    public int getSlotPriority(int slotIndex) {
        // The slot index is ignored; every slot gets the total size of the three pools.
        return  pool.size() + sharedPool.size() + templateAds.size();
    }

    /**
     * Debug-only description of an ad. Shake support and control are read only when the ad is a
     * NativeAd2 and are reported as false otherwise.
     */
    public void printAdInfo(AdRenderable resp, String title, String tag){
        if (AdManager.getInstance().getPlatConfig().isDebug()){

            boolean acceptPerformShake = false;
            boolean isSupportShake = false;
            boolean isNativeSelfRender = false;
            if (resp instanceof NativeAd2){
                NativeAd2 selfRenderAd = (NativeAd2) resp;
                acceptPerformShake = selfRenderAd.isShakeControllable();
                isSupportShake = selfRenderAd.isSupportShake();
                isNativeSelfRender = true;
            }

            AdData ad = resp.getAdData();
            StringBuilder priceInfo = new StringBuilder();
            priceInfo.append(title).append(": ")
                    .append(ad.getCp())
                    .append(" 排序价格: ")
                    .append(ad.getSortPrice())
                    .append(" 广告尺寸: ")
                    .append(resp.isLoaded() ? "竖版" : "横版")
                    .append(" 阶数: ")
                    .append(ad.getAdRequest().adContentItem.adContent.priority)
                    .append(" 广告商: ").append(ad.getCp())
                    .append(" appKey: ").append(ad.getAdRequest().adContentItem.adContent.appKey)
                    .append(" 配置代码位: ").append(ad.getConfigPlaceId())
                    .append(" 实际请求代码位: ").append(ad.getPlaceId())
                    .append(" poolIdx: ").append(ad.getExtra().poolIdx)
                    .append(" ecpmPoolIdx: ").append(ad.getExtra().ecpmPoolIdx)
                    .append(" 竞价: ").append(ad.getEcpm())
                    .append(" 保价: ").append(ad.getReservePrice())
                    .append(" 价格权重: ").append(ad.getPriceWeight())
                    .append(" 请求Id: ").append(ad.getRequestId())
                    .append(" 是否是自渲染广告: ").append(isNativeSelfRender)
                    .append(" 是否支持摇一摇: ").append(isSupportShake)
                    .append(" 摇一摇是否可控: ").append(acceptPerformShake)
                    .append(" 时间: ").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(ad.getLoadTime())));
      
        }
    }

    @Override
    public void onError(int code, String msg) {
        // After the base handling, the error is forwarded to the slot returned by findEntry(true),
        // if there is one.
        super.onError(code, msg);
        Map.Entry<Integer, AdRequestState<AdRenderable>> error = findEntry(true);
        if (error == null){
            return;
        }

        AdRequestState<AdRenderable> state = error.getValue();
        state.listener.onError(code, msg);
    }

    @Override
    public void onLoadFailed(int code, String msg, AdRequest adRequest) {
        if (AdManager.getInstance().getPlatConfig().isDebug()){
            StringBuilder error = new StringBuilder();
            error.append("广告返回错误 cp: ").append(adRequest.adContentItem.adContent.cp)
                    .append(" 错误码: ").append(code)
                    .append(" 错误信息: ").append(msg)
                    .append(" placeId: ").append(adRequest.adContentItem.adContent.placeId)
                    .append(" 阶数: ").append(adRequest.adContentItem.adContent.priority)
                    .append(" 是否是Bidding竞价:").append(adRequest.adContentItem.isBidding());
        
        }


        //请求广告失败上报
        reportAdResult(adRequest.adContentItem, true);

        FailTimeController.recordAdFailure(
                adRequest.adContentItem,
                code,
                msg,
                adRequest.siteId
        );
    }

    @Override
    public void initConfig(Context appContext, boolean isHighPriority) {
        // After the base set-up, the slot returned by findEntry(false), if any, receives onStart.
        super.initConfig(appContext, isHighPriority);
        Map.Entry<Integer, AdRequestState<AdRenderable>> last = findEntry(false);
        if (last == null){
            return;
        }
        AdRequestState<AdRenderable> bean = last.getValue();
        bean.listener.onStart();
    }

    /**
     * 广告返回之后在视图前进行的 一些广告操作
     */
    @Override
    public void onLoaded(List<AdRenderable> ads) {
        // Ads are screened and pooled first. The success record below then covers every returned
        // ad, including those that handleNativeAds rejected.
        handleNativeAds(ads);

        for (AdRenderable resp: ads){
    
         reportAdResult(resp.getAdData().getAdRequest().adContentItem, false);

        }
    }

    @Override
    public void loadAds(Context context, AdConfig config) {
        // A null config falls back to slot index 0 for the item lookup, but still ends the round
        // below.
        int slotIndex = config != null
                ?config.siteId
                : 0;
        List<AdContentItem> items = getContentItems(slotIndex);
        boolean requestAd = items.size() > 0
                && config != null;
        // With no items or no config, the round ends. Both modes are cleared and the pools are
        // trimmed to the ceiling.
        if (!requestAd){
            if (AdManager.getInstance().getPlatConfig().isDebug()){
                LogTags.log(new String[]{logTag, adapterTag}, "一轮请求结束 adapter: " + adapter);
            }
            // onNoAd is signalled only when the items ran out, the adapter is a LayeredAdPool and
            // a slot is still waiting.
            if (items.size() <= 0 && adapter instanceof LayeredAdPool  && hasPendingRequest()){
                onNoAd();
            }
            preloading = false;
            dynamicFilling = false;
            trimPool();
            return;
        }

        List<AdRequest> adSlots = loadAdsForSlot(items, config);
        if (AdManager.getInstance().getPlatConfig().isDebug() && contentGroup != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("请求一层广告，使用广告配置: ").append(contentGroup.config.siteCfgId)
                    .append(" 是否达到下限动态请求填充价格: ").append(dynamicFilling)
                    .append(" 请求模式: ").append(getRequestMode());
            LogTags.log(new String[]{logTag, adapterTag}, sb.toString());
        }
        // Items that all get filtered out end this call with onNoAd, without calling the base
        // loadAds.
        if (adSlots.size() <= 0){
            AdManager.getInstance().getPlatConfig().isDebug();

            onNoAd();
            return;
        }

        // The base load runs only once there is at least one request to send.
        super.loadAds(context, config);

        if (AdManager.getInstance().getPlatConfig().isDebug()){
            StringBuilder summary = new StringBuilder();
            summary.append("loadAd 并发请求广告数量: ").append(adSlots.size());
            LogTags.log(new String[]{logTag, adapterTag}, summary.toString());
        }
        // Reset before dispatch, so the next stage end sees only the shared ads returned by this
        // layer.
        returnedCount = 0;
        // From the main thread, dispatch moves to the background dispatcher through
        // processAdsSafely. Otherwise the requests go out on the calling thread, where exceptions
        // are not caught.
        if (NativeAdUtils.isMainThread()){
            final List<AdRequest> inputAdSlots = adSlots;
            AsyncExecutor.execute(Dispatcher.BACKGROUND, () -> {
                processAdsSafely(inputAdSlots);
            });
            return;
        }
        dispatchAds(adSlots);
    }

    @Override
    public void onStageFinished() {
        super.onStageFinished();

        if (AdManager.getInstance().getPlatConfig().isDebug()){
            StringBuilder suffix = new StringBuilder();
            suffix.append("当前层请求结束 保价广告返回数量: ").append(returnedCount)
                    .append(" adapter: ").append(adapter)
                    .append(" 共用广告数量: ").append(getPoolAndSharedCount());
            LogTags.log(new String[]{logTag, adapterTag}, suffix.toString());
        }

        AbstractAdPool adapter = this.adapter;
        if (adapter != null) {
            // The adapter is told that the cycle ended, and whether the shared and bidding count
            // has reached the floor.
            adapter.onCycleEnd();
            this.adapter.onLowerLimit(getPoolAndSharedCount() >= floorLimit);
        }

        // The pools are tidied before any slot is filled, so the fill reads the refilled pools.
        refillPool();

        if (returnedCount <= 0
                && !isAdapterLoaded()){
            if (AdManager.getInstance().getPlatConfig().isDebug()){
                StringBuilder suffix = new StringBuilder();
                suffix.append("当前请求阶中没有保价返回广告，直接请求下一阶: ")
                        .append(" 共用广告数量: ").append(getPoolAndSharedCount())
                        .append(" 是否达到广告池下限: ").append(getPoolAndSharedCount() >= floorLimit)
                        .append(" 配置下限: ").append(floorLimit);
                LogTags.log(new String[]{logTag, adapterTag}, suffix.toString());
            }
            resetRequest();
            loadAds(appContext, siteConfig);
            return;
        }
        // No slot is filled while preloading or dynamic filling; those rounds only stock the
        // pools.
        if (!dynamicFilling && !preloading){
            tryFillCurrentSlot();
        }

        AbstractAdPool currentAdapter = this.adapter;
        if (currentAdapter != null) {
            // The floor state is re-sent because filling the slot may have removed an ad. For
            // example, with a floor of 3, a count of 3 drops to 2.
            currentAdapter.onLowerLimit(getPoolAndSharedCount() >= floorLimit);
        }
        // A waiting slot restarts the flow through loadAd, with both modes cleared.
        if (hasPendingRequest()) {
            if (AdManager.getInstance().getPlatConfig().isDebug()){
                StringBuilder suffix = new StringBuilder();
                suffix.append("还有需要获取广告的代码位: ")
                        .append(findEntry(false).getKey())
                        .append(" 共用广告数量: ")
                        .append(getPoolAndSharedCount())
                        .append(" 是否达到下限: ")
                        .append(getPoolAndSharedCount() >= floorLimit);
                LogTags.log(new String[]{logTag, adapterTag}, suffix.toString());
            }
            resetRequest();

            preloading = false;
            dynamicFilling = false;
            loadAd(appContext);
            return;
        }

        // Reset before any next layer starts, so the completion of its requests is tracked.
        resetRequest();
        // Preloading continues while the adapter is not loaded and the count is below the floor; a
        // LayeredAdPool adapter keeps loading regardless of the count. For example, with a floor
        // of 3 and 2 ads after the fill, another round starts with preloading set.
        if (!isAdapterLoaded() && (getPoolAndSharedCount() < floorLimit || this.adapter instanceof LayeredAdPool)){
            if (AdManager.getInstance().getPlatConfig().isDebug()){
                StringBuilder suffix = new StringBuilder();
                suffix.append("本轮请求未结束，继续填广告池，是否达到广告池下限: ")
                        .append(getPoolAndSharedCount() >= floorLimit)
                        .append(" 共用广告数量: ").append(getPoolAndSharedCount())
                        .append(" 配置下限: ").append(floorLimit);
                LogTags.log(new String[]{logTag, adapterTag}, suffix.toString());
            }

            preloading = true;

            loadAds(appContext, siteConfig);

        } else {
            preloading = false;
            // Once the floor is met, a round runs with dynamicFilling set while some user value
            // levels are still unset. After that the pools are trimmed.
            if (!UserValueManager.isAllLevelsSet()){
                if (AdManager.getInstance().getPlatConfig().isDebug()){
                    StringBuilder suffix = new StringBuilder();
                    suffix.append("达到下限后，动态请求填充价格: ")
                            .append(" 共用广告数量: ").append(getPoolAndSharedCount());
                    LogTags.log(new String[]{logTag, adapterTag}, suffix.toString());
                }
                dynamicFilling = true;
                loadAds(appContext, siteConfig);
            } else {
                dynamicFilling = false;
                if (AdManager.getInstance().getPlatConfig().isDebug()){
                    StringBuilder suffix = new StringBuilder();
                    suffix.append("本轮请求结束: ")
                            .append(" 共用广告数量: ").append(getPoolAndSharedCount());
                    LogTags.log(new String[]{logTag, adapterTag}, suffix.toString());
                }
                trimPool();
            }
        }
    }

    @Override
    public void onTick() {
        super.onTick();
        // Refills before cancel, so the pools are tidied even when the pending requests are
        // dropped.
        refillPool();
        cancel();
    }

    @Override
    public void onSlotReady(AdConfig config) {
        super.onSlotReady(config);
    }

    @Override
    public void onPrepare() {
        // Refills first so that the pools are tidied before a cached ad is matched. allowReFit is
        // true, so an empty cache gives no error to the listener here.
        super.onPrepare();
        refillPool();
        Map.Entry<Integer, AdRequestState<AdRenderable>> last = findEntry(false);
        StringBuilder suffix = new StringBuilder();
        suffix.append("优先匹配广告，再请求广告，需要使用的广告位: ")
                .append(last == null ? "空" : "是否已经预加载: " + last.getValue().preLoadAd + " 是否已经匹配广告: " + last.getValue().alreadyFit);
        
        fillSlot(last, true);
    }

    /**
     * Screens each returned ad and files the accepted ones. A response is blacklisted only when it
     * is ineligible and CLConfig blocks it. It is accepted when it is not blacklisted, or when
     * blocking is disabled and it is not interstitial-only. For example, a blacklisted ad with
     * blocking enabled is rejected.
     */
    public void handleNativeAds(List<AdRenderable> mGroupList) {
        for (AdRenderable response : mGroupList) {
            boolean isBlack = !isEligible(response)
                    && CLConfig.isBlocked(response);
            boolean isFilter = AdFilterChain.getInstance()
                    .isInterstitialOnly(response.getAdData().getUsageType());

            if (!CLConfig.isEnabled()
                    && !isFilter
                    || !isBlack) {

                AdData adData = response.getAdData();

                AbstractAdPool adapter = this.adapter;
                if (adapter != null){
                    // The adapter sees every response that passes the screen, even one that the
                    // de-duplication below then rejects.
                    adapter.onAdResponse(response);
                }
                // Can remove an older duplicate from the pools as a side effect, before this
                // response is filed.
                boolean enable = isAvailable(response);
                if (!enable) {
                    FailTimeController.recordAdFailure(
                            response.getAdData().getAdRequest().adContentItem,
                            0,
                            "",
                            response.getAdData().getAdRequest().siteId
                    );
                    continue;
                }



                // The failure count is reset only for responses that were actually accepted.
                FailTimeController.resetAdFailCount(
                        adData
                                .getAdRequest()
                                .adContentItem,
                        adData
                                .getAdRequest()
                                .siteId
                );

                // Template responses go to the template pool and never enter the bidding or
                // shared pools. The remaining responses split by whether they are bidding.
                if (addTemplateAd(response)){
                    continue;
                }

                // Bidding ads go to the price pool. The others go to the shared pool, where they
                // also raise returnedCount.
                if (response.getAdData().isBidding()){
                    addToEcpmPool(response);
                }else {
                    addToShared(response);
                }

            }else {
       
                if (AdManager.getInstance().getPlatConfig().isDebug()){
                   String result = "广告命中屏蔽词, 是否开启屏蔽: " + CLConfig.isEnabled() + " 是否是仅插页可用: " + isFilter + "，所以不放入池子中: ";
             
                }

                // A rejected ad counts as a failure for its item and site, and is reported as
                // event 9 with its request id.
                FailTimeController.recordAdFailure(
                        response.getAdData().getAdRequest().adContentItem,
                        0,
                        "",
                        response.getAdData().getAdRequest().siteId
                );
                reportAdEvent(response, 9, response.getAdData().getRequestId(), getAdCount(), "", null, 0);
            }
        }
    }
}
