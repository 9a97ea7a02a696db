package ad.render.api.response;

import android.view.View;

import app.main.ads.sdk.response.adobj.api.AdObject;

/**
 * What every rendered API ad tells about itself: its material and click behaviour, the book and
 * extra data it was requested with, and (as an AdObject) its price and bidding. The wrappers that
 * put an API ad into the pools (NativeAdAdapter, NativeFeedAd, SingleNativeAd ...) forward the
 * pool's questions to it under the same names the pools ask them.
 */
public interface RenderAdInfo extends AdObject {

    int getMaterialType();

    int getBehavior();

    int getBookId();

    String getExtra();

    /** The code id (place id) the ad was requested for. */
    String getAdTitle();

    /** The price weights of the ad's bidding strategy, in percent (100 when it has none). */
    int getWinPrice();

    int getChannelType();

    /** The ad came through a bidding strategy. */
    boolean isBiddingWin();

    /** The material's width and height (the pools call them slot type and price). */
    int getSlotType();

    int getPrice();

    /** The drawable ids of the ad source's icon and logo. */
    int getSourceIconRes();

    int getSortOrder();

    int getSourceLogoRes();

    /** How the last click came: 0 a tapped view, 1 the host, 2 a shake. */
    int getClickStatus();

    /** Marks the view as the ad's shown view (the API ad reports its exposure). */
    void recordImpression(View view);

    /** The ad's source (cp) name. */
    default String getSlotId() {
        return getDspName();
    }

    default String getSourceName() {
        return getDspName();
    }

    default String getSource() {
        return getDspName();
    }

    default String getCp() {
        return getDspName();
    }

    default String getAppId() {
        return getRequestId();
    }

    /** The ad won the pool's bid at this price. */
    default void setAdStatus(int price) {
        notifyBiddingSuccess(price);
    }

    /** The ad lost the bid: reason 2 or 1, with the winner's price and name. */
    default void notifyBidResult(int price, int reason, String winAd) {
        notifyLose(price, reason, winAd);
    }

    default void notifyBiddingResult(int price, int reason, String winAd) {
        notifyLose(price, reason, winAd);
    }
}
