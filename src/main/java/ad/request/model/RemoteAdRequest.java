package ad.request.model;

import com.google.gson.annotations.SerializedName;

import java.util.UUID;

import app.ads.loader.AdRequest;
import ad.request.base.BidRequestBase;
import ad.response.BidStrategy;

/**
 * Request body of the remote (Huawei) ad API: a fresh lowercase UUID, sent as "id" and used as the
 * request id.
 */
public class RemoteAdRequest extends BidRequestBase {

    @SerializedName("id")
    public String uuid = UUID.randomUUID().toString().toLowerCase();

    public RemoteAdRequest(AdRequest apiSlot, BidStrategy bidStrategy) {
        super(apiSlot, bidStrategy);
    }

    @Override
    public String getRequestId() {
        return uuid;
    }
}
