/*
 * Bid request for a native slot, identified by a lowercase random UUID serialized as "id".
 */
package ad.evveza.nativead.slot;

import com.google.gson.annotations.SerializedName;

import java.util.UUID;

import app.ads.loader.AdRequest;
import ad.request.base.BidRequestBase;
import ad.response.BidStrategy;

import common.annotation.bid.BidMarker;

public class NativeSlotAd extends BidRequestBase {
    /**
     * Generated once per instance at construction, so each request carries its own id.
     */
    @SerializedName("id")
    public String uuid = UUID.randomUUID().toString().toLowerCase();

    public NativeSlotAd(@BidMarker AdRequest apiSlot, @BidMarker BidStrategy bridgeSlot) {
        super(apiSlot, bridgeSlot);
    }
    @Override
    public String getRequestId() {
        // Returns that same stored value on every call.
        return uuid;
    }
}
