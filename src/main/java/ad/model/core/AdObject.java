/*
 * Base class for every loaded ad. It wraps the platform's native ad object of type T together with
 * the request (adSlot) that produced it, its creation time, its ecpm figures and an AdExtra for
 * per-ad state. Most AdData getters read through adSlot.adContentItem.adContent, so adSlot and its
 * nested content must be set. The two-argument constructor sets them; the deprecated one does not.
 * setEcpm derives insuredEcpm, realEcpm and sortEcpm in one step from the bid result and the
 * content's channelType percentage. The bidding hooks at the end forward from the controller names
 * to overridable platform names.
 */
package ad.model.core;

import java.util.List;

import com.evveza.common.util.Util;

import app.ad.core.AdData;
import app.ad.core.base.NativeAd2;
import ad.request.AdRequest;
import app.view.nativead.base.BaseNativeView;
import ad.nativeutil.SimpleDateHelper;
import ad.report2.BidReportBean;
import ad.manager.AdManager;
import app.ad.runtime.AdRuntimeConfig;

/**
 * 广告对象
 */
public abstract class AdObject<T> implements AdData {
    public final String adTag = "YYAdObj";
    /**
     * Stamped in the two-argument constructor. With the deprecated constructor it stays 0, so
     * isTodayAd formats the epoch date and returns false.
     */
    public long createTime;
    public T nativeAd;

    @Deprecated
    public AdObject() {
    }

    public AdObject(T nativeAd, AdRequest adSlot) {
        this.nativeAd = nativeAd;
        this.adSlot = adSlot;
        this.createTime = System.currentTimeMillis();
    }

    public BaseNativeView adView;
    public String cp = "";//广告平台标识
    public int sortEcpm;//排序ECPM
    public String adRequestId = "";
    public int meddlePriority;
    public int insuredEcpm;
    public int realEcpm;
    public int ecpm = 0;
    public int averageEcpm;
    public int style = 0;
    public int material = 0;
    public int behavior = 0;
    public int lastBehavior = 0;
    public AdRequest adSlot;
    public AdExtra extra = new AdExtra();
    /**
     * isExpired returns this flag, so setInspectRepeat(true) is what marks the ad as expired.
     */
    public boolean inspectRepeat;

    @Override
    public boolean isExpired() {
        return inspectRepeat;
    }

    @Override
    public long getCreateTime() {
        return createTime;
    }

    public boolean isTodayAd() {
        String advTodayDate = SimpleDateHelper.today();
        // The two dates are compared as strings, so the check holds only when
        // SimpleDateHelper.today() yields the same yyyy-MM-dd form as this call.
        String advCreateDate = SimpleDateHelper.formatDate(getCreateTime(), "yyyy-MM-dd");
        // Only when debug logging is on does this read the slot's siteId and placeId; those reads
        // need adSlot and its content to be set.
        if (AdManager.getInstance().getPlatConfig().isDebugLog()) {
            String message = "广告是否是当天广告: " + advTodayDate.equals(advCreateDate) + " 加载时间: "
                    + advCreateDate + " 广告商: " + getSlotId() + " 广告位: " + getAdSlot().adContentItem.adContent.siteId + " 代码位: " + getAdSlot().adContentItem.adContent.placeId;
        }
        // An ad created on an earlier calendar day is rejected and marked skipped in its extra.
        // For example, an ad loaded at 23:59 and checked just after midnight returns false.
        if (!advTodayDate.equals(advCreateDate)) {
            getExtra().skipped = true;
            return false;
        }
        return true;
    }


    public void setAdRequestId(String adRequestId) {
        this.adRequestId = adRequestId;
    }

    @Override
    public void setBehavior(int behavior) {
        this.behavior = behavior;
    }

    public void setCp(String cp) {
        this.cp = cp;
    }

    /**
     * This fills insuredEcpm through setInsuredEcpm, realEcpm through setRealEcpm, and sortEcpm
     * through setSortEcpm. adSlot must not be null.
     */
    public void setEcpm(int ecpm) {
        this.ecpm = ecpm;
        // insuredEcpm is refreshed from the content item on every call, before the non-winning
        // branch reads it.
        setInsuredEcpm(adSlot.adContentItem.getInsuredEcpm());
        // ecpm * channelType is computed in int before the division, so the product must fit in an
        // int. Integer division truncates. With a win, ecpm 1000 and channelType 80, realEcpm is
        // 1000 and sortEcpm is 800. Without a win and an insured 333, a direct-price slot sorts at
        // 333, while channelType 50 gives 333*50/100 = 166.
        if (isBiddingWin()) {
            setRealEcpm(ecpm);
            setSortEcpm(ecpm * getChannelType() / 100);
        } else {
            setRealEcpm(insuredEcpm);
            if (getAdSlot().adContentItem.isDirectPrice()) {
                //直投广告
                setSortEcpm(insuredEcpm);
            } else {
                setSortEcpm(insuredEcpm * getChannelType() / 100);
            }
        }
    }

    public void setInspectRepeat(boolean inspect) {
        this.inspectRepeat = inspect;
    }

    public void setMaterial(int material) {
        this.material = material;
    }

    public void setNativeAd(T nativeAd) {
        this.nativeAd = nativeAd;
    }

    @Override
    public void setAdView(BaseNativeView nativeView) {
        this.adView = nativeView;
    }

    public void setAdStyle(int style) {
        this.style = style;
    }

    @Override
    public String getAdTitle() {
        return getAdSlot().adContentItem.adContent.placeId;
    }

    @Override
    public int getAdStyle() {
        return style;
    }

    @Override
    public int getAdType() {
        return getAdSlot().adContentItem.adContent.adType;
    }

    @Override
    public int getBehavior() {
        return behavior;
    }

    @Override
    public int getSortEcpm() {
        return sortEcpm;
    }

    @Override
    public String getSdkName() {
        return cp;
    }

    @Override
    public String getSlotId() {
        return cp;
    }

    @Override
    public String getAppId() {
        return getAdSlot().requestId;
    }

    @Override
    public String getAdRequestId() {
        return adRequestId;
    }

    @Override
    public AdExtra getExtra() {
        return extra;
    }

    /** The ad's index in the ecpm pool. */
    @Override
    public int getRank() {
        return extra.ecpmPoolIdx;
    }


    @Override
    public int getInsuredEcpm() {
        return insuredEcpm;
    }

    @Override
    public int getDisplayCount() {
        return getAdSlot().adContentItem.adContent.displayCount;
    }

    @Override
    public void setInsuredEcpm(int count) {
        this.insuredEcpm = count;
    }

    @Override
    public int getAverageEcpm() {
        return averageEcpm;
    }

    @Override
    public void setRealEcpm(int count) {
        this.realEcpm = count;
    }

    @Override
    public void setAverageEcpm(int count) {
        this.averageEcpm = count;
    }

    @Override
    public boolean isClicked() {
        // Reads the content's clickFlag, not a click event: any value except 1, including the
        // default 0, returns true.
        return getAdSlot().adContentItem.adContent.clickFlag != 1;
    }

    @Override
    public boolean isDownload() {
        // Only behavior 12 counts as a download.
        return behavior == 12;
    }

    @Override
    public boolean isShown() {
        // Always false at this level; a subclass must override it to report a shown state.
        return false;
    }

    @Override
    public int getEcpm() {
        return ecpm;
    }

    @Override
    public int getEcpmLevel() {
        return getAdSlot().adContentItem.adContent.ecpmLevel;
    }

    /**
     * Returns realEcpm, which setEcpm fills through setRealEcpm.
     */
    @Override
    public int getRealEcpm() {
        return realEcpm;
    }

    @Override
    public boolean isBidding() {
        return getAdSlot().adContentItem.adContent.biddingFlag == 1;
    }

    @Override
    public int getLayoutType() {
        // Returns meddlePriority, the value setWinPrice stores. A price passed to setWinPrice
        // therefore comes back here, while getWinPrice reads the content's winPrice instead.
        return meddlePriority;
    }

    @Override
    public void setWinPrice(int winPrice) {
        this.meddlePriority = winPrice;
    }

    @Override
    public boolean isBiddingWin() {
        return getAdSlot().adContentItem.isWinner();
    }

    @Override
    public int getMaterialType() {
        // Only NativeAd2 instances can switch. When the runtime switch is on, Wi-Fi is off and
        // material is 2, an ad with at least one image URL reports 1. For example, on mobile data
        // with two image URLs it reports 1, and on Wi-Fi it reports 2. The material field itself
        // is never changed.
        if (this instanceof NativeAd2) {
            if (AdRuntimeConfig.isSwitchEnabled() &&
                    !Util.Network.isWifiConnected() && material == 2) {
                List<String> imageUrls = ((NativeAd2) this).getImageUrls();
                //视频广告带有图片素材时，改为展示图片
                if (imageUrls != null && !imageUrls.isEmpty()) {
                    return 1;
                }
            }
            return material;
        }
        return material;
    }

    @Override
    public String getAdSourceName() {
        return getAdSlot().adContentItem.adContent.placeId;
    }

    @Override
    public String getRequestId() {
        return getAdSlot().requestId;
    }

    @Override
    public int getPriority() {
        return getAdSlot().adContentItem.adContent.priority;
    }

    @Override
    public int getSortIndex() {
        return getAdSlot().adContentItem.adContent.sortIndex;
    }

    @Override
    public int getChannelType() {
        return getAdSlot().adContentItem.adContent.channelType;
    }

    @Override
    public int getWinPrice() {
        return getAdSlot().adContentItem.adContent.winPrice;
    }

    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public void setSortEcpm(int sortEcpm) {
        this.sortEcpm = sortEcpm;
    }

    @Override
    public void setLoadStatus(int state) {
        // Kept in lastBehavior, apart from behavior, so setBehavior and setLoadStatus don't
        // overwrite each other.
        lastBehavior = state;
    }

    @Override
    public int getLoadStatus() {
        return lastBehavior;
    }

    @Override
    public AdRequest getAdSlot() {
        return adSlot;
    }

    @Override
    public int getChannel() {
        return getAdSlot().adContentItem.adContent.channel;
    }

    @Override
    public BaseNativeView getAdView() {
        return adView;
    }

    // The controller steps under the names that the platform ads of the other generation
    // override: getBiddingType = getSlotType, getAdFormat = getPrice, isRewardMode = isLoaded,
    // reportLoss = reportError (bid lost), reportWin = setAdStatus (bid won). An ad that
    // overrides the controller name directly skips these.

    public int getSlotType() {
        return getBiddingType();
    }

    public int getBiddingType() {
        // Returns 0 unless a subclass overrides it; getSlotType forwards here.
        return 0;
    }

    public int getPrice() {
        return getAdFormat();
    }

    public int getAdFormat() {
        return 0;
    }

    public boolean isLoaded() {
        return isRewardMode();
    }

    public boolean isRewardMode() {
        return false;
    }

    /**
     * Passes all four arguments on unchanged. A subclass that overrides reportError replaces this
     * forward, so reportLoss then runs only if that override calls super.
     */
    public void reportError(int price, int code, String winner, BidReportBean bidReportBean) {
        reportLoss(price, code, winner, bidReportBean);
    }

    public void reportLoss(int price, int code, String winner, BidReportBean bidReportBean) {
    }

    /**
     * Forwards the price to reportWin; overriding setAdStatus without calling super skips
     * reportWin.
     */
    public void setAdStatus(int price) {
        reportWin(price);
    }

    public void reportWin(int price) {
    }

    /**
     * A no-op here; AbstractAdRender overrides it to hand off to AdTouchHelper.
     */
    public void notifyAdPause() {
    }
}
