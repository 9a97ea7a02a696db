/*
 * Loads native feed ads through the TTAdNative SDK and turns each accepted ad into a FeedAdItem
 * for an AdListener2. loadAd stores the request fields, configures and initialises AdSdkManager,
 * then asks for AdCountUtil's ad count. The anonymous FeedAdListener trims the response, drops
 * keyword matches and extra videos, applies the floor price and reports every ad's outcome to
 * AdEventReporter. Price figures come from the private price helpers, which the listener reaches
 * through static accessors that read the loader's current fields. release() clears the listener,
 * so a response that arrives later is dropped without being delivered.
 */
package com.galtedor.adsdk.ext.feed;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.ComplianceInfo;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.galtedor.adsdk.comm.AdEventReporter;
import com.galtedor.adsdk.comm.RequestIdUtil;
import com.galtedor.adsdk.ext.MhExtSdk;
import com.galtedor.adsdk.ext.model.AdRequestConfig;
import com.galtedor.adsdk.ext.model.AdTrackInfo;
import com.galtedor.adsdk.ext.util.AdCountUtil;
import com.galtedor.adsdk.ext.util.KeywordFilter;
import com.galtedor.adsdk.ext.util.LogUtil;
import com.galtedor.adsdk.ext.util.PriceUtil;
import com.galtedor.adsdk.ext.util.SdkAvailability;
import com.galtedor.adsdk.ext.csj.AdSdkManager;

import java.util.ArrayList;
import java.util.List;

public class FeedAdLoader implements AdLoader {

    private Context context;
    /**
     * Every callback reads this through getListener at the moment it needs it, so nulling it in
     * release() stops later deliveries.
     */
    private AdListener2 listener;
    private AdRequestConfig adParams;
    /**
     * Stays 0 until loadAd reads the request's ad type, and that only happens when the SDK is
     * available.
     */
    private int adType = 0;
    private String codeId;
    private String slotId;
    private String sourceId;
    private String channelId;
    private String extraInfo;

    @Override
    public void loadAd(AdRequestConfig adRequestConfig, final AdListener2 listener2) {
        this.context = adRequestConfig.getContext();
        this.listener = listener2;
        this.adParams = adRequestConfig;


        // When the SDK is not available, no request is made and the listener only receives 100162.
        if (SdkAvailability.isCsjSdkAvailable()) {
            LogUtil.info("adsdk_NAI", "getAd, csj aar ok");

            try {
                this.adType = adRequestConfig.getAdType();
                this.codeId = this.adParams.getAppId();
                this.channelId = this.adParams.getChannelId();
                this.codeId = this.adParams.getCodeId();
                this.slotId = adRequestConfig.getSlotId();
                this.sourceId = adRequestConfig.getSourceId();

                // SDK configuration and init get the application context, while createAdNative
                // below gets the context passed in the request.
                Context ctx = this.context.getApplicationContext();
                final int reportType = adRequestConfig.getPriceType();
                // The same count goes to setAdCount and is later used to cut the response down, so
                // the SDK returning more ads than asked for cannot yield more items.
                final int expectCount = AdCountUtil.getAdCount(adRequestConfig);

                // configure is called before init, and getAdManager only after both of them.
                AdSdkManager.getInstance().configure(ctx, this.adParams);
                AdSdkManager.getInstance().init(ctx);
                TTAdManager mTTAdManager = AdSdkManager.getInstance().getAdManager();
                TTAdNative mTTAdNative = mTTAdManager.createAdNative(this.context);

                // The request asks for preloading, deep-link support and expectCount ads for the
                // request's code id.
                AdSlot mAdSlot = new AdSlot.Builder()
                        .setCodeId(this.adParams.getCodeId())
                        .setSupportDeepLink(true)
                        .setAdLoadType(TTAdLoadType.PRELOAD)
                        .setAdCount(expectCount)
                        .build();

                mTTAdNative.loadFeedAd(mAdSlot, new TTAdNative.FeedAdListener(){
                    @Override
                    public void onError(int code, String message) {
                        LogUtil.info("adsdk_NAI", "csj onError, code: " + code + " msg=" + message);
                        // The SDK's own error code is passed through unchanged.
                        if(getListener(FeedAdLoader.this) != null){
                            getListener(FeedAdLoader.this).onADError(code);
                        }
                    }
                    @Override
                    public void onFeedAdLoad(List<TTFeedAd> list) {
                        LogUtil.info("adsdk_NAI", "csj onFeedAdLoad ");
                        try {
                            // Without a listener the response is dropped before any ad is reported
                            // to AdEventReporter.
                            if (getListener(FeedAdLoader.this) == null) {
                                LogUtil.warn("adsdk_NAI", "csj no listener abort");
                                return;
                            }
                            // An empty or null response ends with 100172, and nothing is reported
                            // per ad.
                            if (list == null || list.size() == 0) {
                                LogUtil.info("adsdk_NAI", "csj no ad");
                                if (getListener(FeedAdLoader.this) != null) {
                                    getListener(FeedAdLoader.this).onADError(100172);
                                }
                                return;
                            }

                            List<TTFeedAd> resultList = new ArrayList<>();
                            // For example, with expectCount 3 and five returned ads, only the
                            // first three are processed.
                            if (list.size() >  expectCount) {
                                resultList.addAll(list.subList(0 , expectCount));
                            } else {
                                resultList.addAll(list);
                            }

                            List<FeedAdItem> feedAdList = new ArrayList<>();

                            // only the first video ad is kept
                            boolean gotVideo = false;
                            // Each ad gets a fresh request id and its own AdTrackInfo, so every
                            // report and every item can be told apart.
                            for (int i = 0 ; i < resultList.size() ; i++) {
                                TTFeedAd ad = resultList.get(i);
                                String title = ad.getTitle();
                                String desc = ad.getDescription();
                                String reqId = RequestIdUtil.newRequestId();

                                // p1 and p4 are both the base price. They fill bidPrice and
                                // settlePrice, while p2, p3 and p5 fill reportPrice, sortPrice and
                                // discountedPrice in createReport.
                                int p1 = getBasePriceOf(FeedAdLoader.this);
                                int p2 = getResolvedPrice(FeedAdLoader.this);
                                int p3 = getSortPriceOf(FeedAdLoader.this);
                                int p4 = getBasePriceOf(FeedAdLoader.this);
                                int p5 = getDiscountedPriceOf(FeedAdLoader.this);
                                AdTrackInfo adTrackInfo = createReportWith(FeedAdLoader.this, p1, p2, p3, p4, p5);
                                MhExtSdk.logi("adsdk_NAI", "csj type=" + getParams(FeedAdLoader.this).getPriceType() + " p1=" + p1 + " p2=" + p2+ " p3=" + p3);
                                MhExtSdk.logi("adsdk_NAI", "csj filP=" + getParams(FeedAdLoader.this).getFloorPrice() );
                                // A keyword match is reported as failure reason 3. Because this
                                // check runs first, a filtered video does not set gotVideo, and a
                                // later video can still be kept.
                                if (KeywordFilter.shouldFilter(adRequestConfig.getKeywords(), title, desc)) {
                                    LogUtil.warn("adsdk_NAI", "csj keyWorks filter " + adRequestConfig.getKeywords());
                                    AdEventReporter.reportFailure(getContext(FeedAdLoader.this), getAdType(FeedAdLoader.this),
                                            getCodeId(FeedAdLoader.this),
                                            2, 5,
                                            getSlotId(FeedAdLoader.this),
                                            getSourceId(FeedAdLoader.this), reqId,
                                            3, reportType, adTrackInfo);
                                    continue;
                                }
                                // image mode 5 is a video ad
                                if (ad.getImageMode() == 5) {
                                    // A second or later video that passed the keyword filter is
                                    // reported as failure reason 2.
                                    if (gotVideo) {
                                        LogUtil.warn("adsdk_NAI", "csj has video not need video");

                                        AdEventReporter.reportFailure(getContext(FeedAdLoader.this), getAdType(FeedAdLoader.this),
                                                getCodeId(FeedAdLoader.this),
                                                2, 5,
                                                getSlotId(FeedAdLoader.this),
                                                getSourceId(FeedAdLoader.this), reqId,
                                                2, reportType, adTrackInfo);
                                        continue;
                                    }
                                    gotVideo = true;
                                }
                                // A floor price of 0 or less accepts every remaining ad and
                                // reports it as success status 1, without looking at any price.
                                if (getParams(FeedAdLoader.this).getFloorPrice() <= 0) {

                                    FeedAdItem csjFeedItem = buildFeedItemWith(FeedAdLoader.this, adRequestConfig, ad, adTrackInfo, reqId);
                                    feedAdList.add(csjFeedItem);
                                    AdEventReporter.reportSuccess(getContext(FeedAdLoader.this), getAdType(FeedAdLoader.this), getCodeId(FeedAdLoader.this), 2,
                                            5, getSlotId(FeedAdLoader.this),
                                            getSourceId(FeedAdLoader.this), reqId, 1, reportType, adTrackInfo);
                                    LogUtil.info("adsdk_NAI", "csj no final price load success");
                                } else {


                                    // For price type 1 with a base price below 1, the ad is
                                    // reported as failure reason 5 and dropped without an error
                                    // callback.
                                    if (!isBasePriceZero(FeedAdLoader.this)) {
                                        // The base price p1 is compared with the floor. For
                                        // example, with floor 500, a price of 600 is accepted with
                                        // success status 2 and a price of 400 is rejected with
                                        // failure reason 1.
                                        if (p1 >= getParams(FeedAdLoader.this).getFloorPrice()) {

                                            FeedAdItem csjFeedItem = buildFeedItemWith(FeedAdLoader.this, adRequestConfig, ad, adTrackInfo, reqId);
                                            feedAdList.add(csjFeedItem);
                                            LogUtil.info("adsdk_NAI", "csj  final price bidding success");
                                            AdEventReporter.reportSuccess(getContext(FeedAdLoader.this), getAdType(FeedAdLoader.this), getCodeId(FeedAdLoader.this), 2,
                                                    5, getSlotId(FeedAdLoader.this),
                                                    getSourceId(FeedAdLoader.this), reqId, 2, reportType, adTrackInfo);

                                        } else {
                                            LogUtil.info("adsdk_NAI", "csj  final price load bidding fail");
                                            AdEventReporter.reportFailure(getContext(FeedAdLoader.this), getAdType(FeedAdLoader.this), getCodeId(FeedAdLoader.this),
                                                    2, 5,
                                                    getSlotId(FeedAdLoader.this),
                                                    getSourceId(FeedAdLoader.this), reqId,
                                                    1, reportType, adTrackInfo);

                                            if (getListener(FeedAdLoader.this) != null) {
                                                getListener(FeedAdLoader.this).onADError(100172);
                                            }
                                        }
                                    } else {
                                        LogUtil.info("adsdk_NAI", "csj invalid fail");
                                        AdEventReporter.reportFailure(getContext(FeedAdLoader.this), getAdType(FeedAdLoader.this),
                                                getCodeId(FeedAdLoader.this),
                                                2, 5,
                                                getSlotId(FeedAdLoader.this),
                                                getSourceId(FeedAdLoader.this), reqId,
                                                5, reportType, adTrackInfo);
                                    }
                                }
                            }

                            // Reached when every ad was filtered or rejected, and it ends with the
                            // same 100172 as an empty response.
                            if (feedAdList.size() == 0) {
                                LogUtil.info("adsdk_NAI", "csj no ad size =0");
                                if (getListener(FeedAdLoader.this) != null) {
                                    getListener(FeedAdLoader.this).onADError(100172);
                                }
                                return;
                            }
                            if (getListener(FeedAdLoader.this) != null) {
                                LogUtil.info("adsdk_NAI", "csj load finish");
                                getListener(FeedAdLoader.this).onADLoaded(feedAdList);
                            } else {
                                LogUtil.warn("adsdk_NAI", "csj load finish no listener");
                            }
                        } catch (Exception e) {
                            // Any exception while processing the response becomes 100168. Items
                            // already built are not delivered.
                            LogUtil.error("adsdk_NAI", "csj load Exception", e);
                            if (getListener(FeedAdLoader.this) != null) {
                                getListener(FeedAdLoader.this).onADError(100168);
                            }
                        }
                    }
                });

            } catch (Throwable t) {
                // Catches failures from reading the config, SDK setup and issuing the request, and
                // reports them as 100167.
                LogUtil.error("adsdk_NAI", "csj init load ad ",t);
                if (listener != null) {
                    listener.onADError(100167);
                }
            }
        } else {
            LogUtil.info("adsdk_NAI", "getAd, csj aar failed");
            if (listener != null) {
                listener.onADError(100162);
            }
        }
    }

    /**
     * Copies the loader's ids and the request config into the item, then fills content, action,
     * creative and size fields from the SDK ad.
     */
    private FeedAdItem buildFeedItem(AdRequestConfig adParams, TTFeedAd item, AdTrackInfo adTrackInfo, String reqId) {
        FeedAdItem feedAdItem = new FeedAdItem(this.context);
        feedAdItem.setTrackInfo(adTrackInfo);
        feedAdItem.setRequestId(reqId);

        feedAdItem.setSlotId(this.slotId);
        feedAdItem.setSourceId(this.sourceId);
        feedAdItem.setChannelId(this.channelId);
        feedAdItem.setExtraInfo(this.extraInfo);

        feedAdItem.setRequestConfig(adParams);
        feedAdItem.setExtInfo(adParams.getExtInfo());

        feedAdItem.setTitle(item.getTitle());
        feedAdItem.setDescription(item.getDescription());

        // The first image, when there is one, supplies the image URL. An empty or null image list
        // leaves the image fields unset. For video ads, this first image also supplies the video
        // width and height.
        List<TTImage> list = item.getImageList();
        // The first image of the list is read once and reused below for the image URL and for the
        // image or video size.
        TTImage image = (list != null && !list.isEmpty()) ? list.get(0) : null;
        if (image != null) {
            feedAdItem.setImageUrl(image.getImageUrl());
        }
        // A fixed default logo URL is used when the ad has no icon or its icon is not valid.
        String logo = "http://static.adsdk.example/static/logo_256.png";
        if (item.getIcon() != null && item.getIcon().isValid()) {
            logo = item.getIcon().getImageUrl();
        }
        feedAdItem.setIconUrl(logo);

        // interaction type 4 is a download, 5 a phone call
        int interactionType =  item.getInteractionType();
        // A download ad gets action type 1, a download button label and the app's compliance
        // details. Every other ad gets action type 0, with a call label for interaction type 5 and
        // a details label otherwise.
        if (interactionType == 4){
            feedAdItem.setActionType(1);
            feedAdItem.setButtonText("立即下载");

            ComplianceInfo complianceInfo = item.getComplianceInfo();
            feedAdItem.setDeveloperName(complianceInfo.getDeveloperName());
            feedAdItem.setAppSize(item.getAppSize());
            feedAdItem.setPermissionUrl(complianceInfo.getPermissionUrl());
            feedAdItem.setPrivacyUrl(complianceInfo.getPrivacyUrl());
            feedAdItem.setAppVersion(complianceInfo.getAppVersion());
            feedAdItem.setFunctionDescUrl(complianceInfo.getFunctionDescUrl());
            feedAdItem.setAppName(complianceInfo.getAppName());
        } else {
            feedAdItem.setActionType(0);
            if (interactionType == 5) {
                feedAdItem.setButtonText("立即拨打");
            } else {
                feedAdItem.setButtonText("查看详情");
            }
        }

        String sizeLabel;
        // image mode 5 is a video ad
        if (item.getImageMode() == 5) {
            LogUtil.info("adsdk_NAI", "csj  video");
            // Videos get media type 1 and creative type 11, and the first image's size goes into
            // the video fields. Images get media type 0 and creative type 10, with the size going
            // into the image fields.
            feedAdItem.setMediaType(1);
            feedAdItem.setCreativeType(11);
            if (image != null) {
                feedAdItem.setVideoHeight(image.getHeight());
                feedAdItem.setVideoWidth(image.getWidth());
            }
            sizeLabel = "csj  video height=";
        } else {
            LogUtil.info("adsdk_NAI", "csj  image");
            feedAdItem.setCreativeType(10);
            feedAdItem.setMediaType(0);
            if (image != null) {
                feedAdItem.setImageHeight(image.getHeight());
                feedAdItem.setImageWidth(image.getWidth());
            }
            sizeLabel = "csj  image height=";
        }
        // The size is logged only when there is an image, because its height and width are read
        // here.
        if (image != null) {
            LogUtil.info("adsdk_NAI", sizeLabel + image.getHeight() + "  width=" + image.getWidth());
        }

        // The SDK ad object is kept on the item so that later code working with the item can reach
        // the original ad.
        feedAdItem.setFeedAd(item);
        return feedAdItem;
    }

    /**
     * These static helpers forward to the private methods and fields. They are what the anonymous
     * listener calls, and each one reads the loader's state at call time, not a value copied when
     * loadAd ran.
     */
    public static AdTrackInfo createReportWith(FeedAdLoader obj, int p1, int p2, int p3, int p4, int p5) {
        return obj.createReport(p1, p2, p3, p4, p5);
    }

    public static FeedAdItem buildFeedItemWith(FeedAdLoader obj, AdRequestConfig adParams, TTFeedAd item, AdTrackInfo adTrackInfo, String reqId) {
        return obj.buildFeedItem(adParams, item, adTrackInfo, reqId);
    }

    public static AdListener2 getListener(FeedAdLoader obj) {
        return obj.listener;
    }

    public static int getBasePriceOf(FeedAdLoader obj) {
        return obj.getBasePrice();
    }

    public static String getSlotId(FeedAdLoader obj) {
        return obj.slotId;
    }

    public static String getSourceId(FeedAdLoader obj) {
        return obj.sourceId;
    }

    public static boolean isBasePriceZero(FeedAdLoader obj) {
        return obj.hasZeroBasePrice();
    }

    public static int getResolvedPrice(FeedAdLoader obj) {
        return obj.resolvePrice();
    }

    public static int getSortPriceOf(FeedAdLoader obj) {
        return obj.getSortPrice();
    }

    public static int getDiscountedPriceOf(FeedAdLoader obj) {
        return obj.getDiscountedPrice();
    }

    public static AdRequestConfig getParams(FeedAdLoader param) {
        return param.adParams;
    }

    public static Context getContext(FeedAdLoader param) {
        return param.context;
    }

    public static int getAdType(FeedAdLoader param) {
        return param.adType;
    }

    public static String getCodeId(FeedAdLoader param) {
        return param.codeId;
    }

    @Override
    public void release() {
        // Only the listener is cleared. A pending SDK request is not cancelled, but its callbacks
        // find no listener.
        this.listener = null;
    }

    // price type 0 and 2 sort by the second price, 1 by the discounted price
    private int getSortPrice() {
        try {
            if (this.adParams.getPriceType() == 0) {
                return this.adParams.getSecondPrice();
            } else if (this.adParams.getPriceType() == 1) {
                return getDiscountedPrice();
            } else if (this.adParams.getPriceType() == 2) {
                return this.adParams.getSecondPrice();
            }
        } catch (Exception e1) {
        }
        return 0;
    }

    /**
     * True only for price type 1 with a base price below 1. Every other type gives false, and so
     * does an exception.
     */
    private boolean hasZeroBasePrice() {
        boolean b = false;
        try {
            if (this.adParams.getPriceType() == 1
                    && getBasePrice() < 1) {
                b = true;
            }
        } catch (Exception e1) {
        }
        return b;
    }

    /**
     * The price is multiplied by one minus the parsed rate and truncated. For example, price 1000
     * with a rate that parses to 0.2 gives 800. A result below 0, as with a rate above 1, is
     * raised to 0, and an exception leaves it at 0.
     */
    private int getDiscountedPrice() {
        int discountedPrice = 0;
        try {
            float f = 1.0f - PriceUtil.parseRate(this.adParams.getDiscountRate());
            discountedPrice = Math.max((int) (getBasePrice() * f), 0);
        } catch (Exception e1) {
        }
        return discountedPrice;
    }

    /**
     * Any exception from the config gives 0, so callers always receive a number.
     */
    private int getBasePrice() {
        try {
            return this.adParams.getPrice();
        } catch (Exception e1) {
            return 0;
        }
    }

    // price type 0 reports no price (-1), 1 the discounted price, 2 the second price
    private int resolvePrice() {
        try {
            if (this.adParams.getPriceType() == 0) {
                return -1;
            } else if (this.adParams.getPriceType() == 1) {
                return getDiscountedPrice();
            } else if(this.adParams.getPriceType() == 2){
                return this.adParams.getSecondPrice();
            }
        } catch (Exception e1) {
        }
        return 0;
    }

    /**
     * If adParams is null, the config-derived fields stay at their defaults, but the five passed
     * prices are always recorded.
     */
    private AdTrackInfo createReport(int p1, int p2, int p3, int p4, int p5) {
        AdTrackInfo info = new AdTrackInfo();
        if (this.adParams != null) {
            info.floorPrice = this.adParams.getFloorPrice();
            info.price = this.adParams.getPrice();
            info.secondPrice = this.adParams.getSecondPrice();
            info.priceType = this.adParams.getPriceType();
            info.discountRate = this.adParams.getDiscountRate();
        }
        info.bidPrice = p1;
        info.reportPrice = p2;
        info.sortPrice = p3;
        info.settlePrice = p4;
        info.discountedPrice = p5;
        return info;
    }

}
