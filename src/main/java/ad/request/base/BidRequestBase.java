/*
 * Abstract base for bid requests built from an ad request and a bid strategy; each subclass
 * supplies its request id.
 */
package ad.request.base;

import java.util.UUID;

import app.ads.loader.AdRequest;
import ad.response.BidStrategy;
import common.annotation.bid.BidMarker;

public abstract class BidRequestBase {

    private BidRequestBase() {

    }

    /**
     * Returns a random UUID with its dashes removed, which gives 32 lowercase hex characters.
     */
    public String generateRequestId() {
        return UUID.randomUUID().toString().replace("-", "").toLowerCase();
    }

    public BidRequestBase(@BidMarker AdRequest apiSlot, @BidMarker BidStrategy bridgeSlot) {
    }

    public abstract String getRequestId();
}
