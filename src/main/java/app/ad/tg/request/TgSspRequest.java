/*
 * A bid request for the TgSsp source; its id comes from the inherited generateRequestId each time
 * getRequestId is called, with nothing cached here.
 */
package app.ad.tg.request;

import androidx.annotation.NonNull;

import app.ads.loader.AdRequest;
import ad.request.base.BidRequestBase;
import ad.response.BidStrategy;
import common.annotation.bid.BidMarker;

public class TgSspRequest extends BidRequestBase {
    public TgSspRequest(@NonNull AdRequest apiSlot, @BidMarker BidStrategy bridgeSlot) {
        super(apiSlot, bridgeSlot);
    }

    @Override
    public String getRequestId() {
        return generateRequestId();
    }

}
