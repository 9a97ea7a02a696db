package app.ad.core;

import ad.model.core.AdExtra;
import ad.request.AdRequest;
import app.view.nativead.base.BaseNativeView;

public interface AdData {

    long getCreateTime();

    int getAdStyle();

    int getAdType();

    int getLayoutType();

    String getAppId();

    String getAdRequestId();

    String getRequestId();

    String getSlotId();

    int getRealEcpm();

    AdRequest getAdSlot();

    BaseNativeView getAdView();

    void setAdView(BaseNativeView adView);

    boolean isClicked();

    boolean isShown();

    boolean isDownload();

    AdExtra getExtra();

    int getDisplayCount();
    void setAverageEcpm(int averageEcpm);

    int getEcpm();
    void setWinPrice(int winPrice);
    int getWinPrice();
    boolean isBidding();
    boolean isBiddingWin();

    int getChannel();

    int getChannelType();

    int getAverageEcpm();

    int getSortIndex();
    int getInsuredEcpm();
    int getRank();

    int getMaterialType();

    void setSortEcpm(int materialType);

    int getSortEcpm();

    int getDuration();
    void setInsuredEcpm(int i);

    void setRealEcpm(int i);

    String getSdkName();

    String getAdSourceName();

    int getLoadStatus();

    int getBehavior();

    /** The ad's behaviour type (11 wake-up, 13 mini program, 14 e-commerce: FullScreenStrategy.classifyAd). */
    void setBehavior(int behavior);

    String getAdTitle();

    int getPriority();

    int getEcpmLevel();

    boolean isExpired();

    void setLoadStatus(int loadStatus);

    // The same values under the names other callers use.

    default AdRequest getRequest() {
        return getAdSlot();
    }

    default AdRequest getAdRequest() {
        return getAdSlot();
    }

    /** The ad source (cp), such as "toutiao" or "guangdiantong". */
    default String getCp() {
        return getSdkName();
    }

    default String getProvider() {
        return getSdkName();
    }

    /** The ad came from a bidding (low-level) slot of its config: its request's content item says. */
    default boolean isLowLevel() {
        AdRequest request = getAdSlot();
        return request != null && request.adContentItem != null && request.adContentItem.isLowLevel();
    }

    /** The cp as a request parameter (the float-coin reward tells the server which source paid). */
    default String getCpParam() {
        return getSdkName();
    }

    default String getCpName() {
        return getSdkName();
    }

    default String getAdPlatform() {
        return getSdkName();
    }

    default String getAdvertiser() {
        return getSdkName();
    }

    default String getSource() {
        return getSdkName();
    }

    /** The price the pool sorts by. */
    default int getSortPrice() {
        return getSortEcpm();
    }

    /** The code id the slot is configured with. */
    default String getPlaceId() {
        return getAdSourceName();
    }

    default String getConfigPlaceId() {
        return getAdSourceName();
    }

    default String getConfigPlacementId() {
        return getAdSourceName();
    }

    default String getConfigSlotId() {
        return getAdSourceName();
    }

    default String getConfigPosition() {
        return getAdSourceName();
    }

    default String getConfigSlotCode() {
        return getAdSourceName();
    }

    /** The code id the request was actually made with. */
    default String getRequestPlaceId() {
        return getAdTitle();
    }

    default String getActualPlacementId() {
        return getAdTitle();
    }

    default String getRequestSlotId() {
        return getAdTitle();
    }

    default String getRequestPosition() {
        return getAdTitle();
    }

    default String getRealSlotCode() {
        return getAdTitle();
    }

    default String getCpId() {
        return getSdkName();
    }

    /** The slot's use: 1 for screen ads only, 2 for banners only, see AdFilterChain. */
    default int getUsageType() {
        return getAdSlot().adContentItem.adContent.mode;
    }

    /** The guaranteed (floor) price that protects the slot. */
    default int getProtectPrice() {
        return getInsuredEcpm();
    }

    default String getActualRequestId() {
        return getAdRequestId();
    }

    default String getRequestKey() {
        return getRequestId();
    }

    /** The guaranteed (floor) price of the slot. */
    default int getReservePrice() {
        return getInsuredEcpm();
    }

    default int getFloorPrice() {
        return getInsuredEcpm();
    }

    default int getPriceWeight() {
        return getChannelType();
    }

    default long getLoadTime() {
        return getCreateTime();
    }

    default long getTime() {
        return getCreateTime();
    }

    default int getRequestEcpm() {
        return getEcpm();
    }

    default int getOriginalEcpm() {
        return getEcpm();
    }

    default int getAvgPrice() {
        return getAverageEcpm();
    }

    /** The price the ad is settled at. */
    /** The price this ad offers to the ad shown before it, when it is next in line. */
    default int getNextPrice() {
        return getSortPrice();
    }

    default int getSettlementPrice() {
        return getRealEcpm();
    }

    /** The slot's shake switch: 0 turns shaking off. */
    default int getShakeSwitch() {
        return getAdSlot().adContentItem.adContent.flipSwitch;
    }

    /**
     * The price the ad stands at (its real ecpm: the bid of a bidding winner, else the insured
     * price); the pools report it as the bid and pass it on as the win price.
     */
    default int getSiteId() {
        return getRealEcpm();
    }

    /** The pool's average ecpm recorded with the ad when it is settled. */
    default int getPoolAvgEcpm() {
        return getExtra().averageEcpm;
    }

    default void setPoolAvgEcpm(int ecpm) {
        getExtra().averageEcpm = ecpm;
    }

    /** The floor the pool settles the ad against (the lowest ecpm it held). */
    default void setBidFloor(int ecpm) {
        getExtra().poolMinEcpm = ecpm;
    }

    /** The share (percent) of the winning price the ad's bid report applied. */
    default void setPriceFactor(int priceFactor) {
        getExtra().priceFactor = priceFactor;
    }
}
