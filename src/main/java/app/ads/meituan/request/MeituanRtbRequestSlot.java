/*
 * Passes an AdRequest and a BidStrategy to BidRequestBase, and answers each getRequestId call by
 * calling the inherited generateRequestId.
 */
package app.ads.meituan.request;

import androidx.annotation.NonNull;

import ad.response.BidStrategy;
import app.ads.loader.AdRequest;
import ad.request.base.BidRequestBase;
import common.annotation.bid.BidMarker;

public class MeituanRtbRequestSlot extends BidRequestBase {
    public MeituanRtbRequestSlot(@NonNull AdRequest apiSlot, @BidMarker BidStrategy bridgeSlot) {
        super(apiSlot, bridgeSlot);
    }

    @Override
    public String getRequestId() {
        return generateRequestId();
    }
}
