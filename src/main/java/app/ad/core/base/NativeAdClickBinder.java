package app.ad.core.base;

import java.util.List;

import app.ad.core.AdListener2;
import common.annotation.bid.BidMarker;

/**
 * 信息流回调
 */
public interface NativeAdClickBinder extends AdListener2 {

    /**
     * Receives the batch of native ads produced for one request.
     */
    public void bindClickViews(@BidMarker List<NativeAd2> result);

    /** The loaded ads under the name some loaders use (= bindClickViews). */
    default void onAdsLoaded(List<NativeAd2> result) {
        bindClickViews(result);
    }
}
