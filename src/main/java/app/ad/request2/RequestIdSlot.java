/*
 * Bid request that also builds an AdPlacement from the slot's place id, style, site id and size,
 * and generates request ids on demand.
 */
package app.ad.request2;

import androidx.annotation.NonNull;

import java.util.UUID;

import ad.request.base.BidRequestBase;
import ad.response.BidStrategy;
import app.ads.loader.AdRequest;
import app.ads.screen.placement.AdPlacement;

public class RequestIdSlot extends BidRequestBase {

    public AdPlacement slotConfig;

    public RequestIdSlot(@NonNull AdRequest apiSlot, @NonNull BidStrategy bridgeSlot) {
        super(apiSlot, bridgeSlot);
        slotConfig = new AdPlacement(apiSlot.placeId, apiSlot.style, apiSlot.siteId, apiSlot.width, apiSlot.height);
    }

    /**
     * A random UUID without dashes, in lower case.
     */
    @Override
    public String getRequestId() {
        // Each call draws a new UUID, for example 32 hex characters with the dashes removed, so
        // two calls on one object differ and callers must read the id once.
        return UUID.randomUUID().toString().replace("-","" ).toLowerCase();
    }


}
