/*
 * Builds a signed request body. The constructor stamps the time, version, sign type and a random
 * request id, then embeds a MaterialRequest carrying the slot's placeId as a JSON string. Last,
 * computeSign hashes those fields with MD5 into sign.
 */
package app.request.signed;

import com.google.gson.annotations.SerializedName;
import com.evveza.common.YYUtils;

import java.util.UUID;

import ad.response.BidStrategy;
import app.ads.loader.AdRequest;
import ad.request.base.BidRequestBase;
import app.request.material.MaterialRequest;
import app.core.data.JsonUtil;

import common.annotation.bid.BidMarker;

public class SignedApiRequest extends BidRequestBase {
    @SerializedName("timestamp")
    public long timestamp;

    @SerializedName("version")
    public String version;

    @SerializedName("sign_type")
    public String signType;

    @SerializedName("req_id")
    public String requestId;

    @SerializedName("app_id")
    public String appId;

    @SerializedName("data")
    public String data;

    @SerializedName("sign")
    public String sign;

    public SignedApiRequest(@BidMarker AdRequest apiSlot, @BidMarker BidStrategy bridgeSlot) {
        super(apiSlot, bridgeSlot);
        // Seconds, not milliseconds: a reading of 1000500 ms is stored as 1000.
        timestamp = System.currentTimeMillis() / 1000;
        version = "1";
        signType = "MD5";
        requestId = UUID.randomUUID().toString().toLowerCase();
        
        MaterialRequest payload = new MaterialRequest();
        payload.materialId = apiSlot.placeId;

        this.appId = apiSlot.appId;
        // data holds JSON text, so it goes into the outer body as an escaped string, not as a
        // nested object.
        this.data = JsonUtil.toJson(payload);
        // Must run last, because computeSign reads appId, data, requestId and timestamp, and those
        // hold null or zero before the lines above.
        this.sign = computeSign();
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    // MD5 over the request fields followed by the shared signing secret
    public String computeSign() {
        // Keys appear in alphabetical order joined by "&", and the secret follows the timestamp
        // digits with no separator, as in app_id=A&data={...}&req_id=r&timestamp=1000 plus the
        // secret. Any change to order or values changes the hash.
        String s = "app_id=" + appId + "&data=" + data + "&req_id=" + requestId + "&timestamp=" + timestamp + "YOUR_SIGN_SECRET";
        return YYUtils.md5(s);
    }
}
