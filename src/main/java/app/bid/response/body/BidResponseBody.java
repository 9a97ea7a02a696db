/*
 * Gson-mapped body of a bid response: a numeric code, a message, a success flag and the list of
 * bid items, each read by BidResponse to answer its accessors.
 */
package app.bid.response.body;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import app.sdk.ads.core.network.bid.response.body.item.BidItem;
import ad.response.ResponseData;

public class BidResponseBody extends ResponseData {

    @SerializedName("code")
    public int code;
    @SerializedName("message")
    public String message;
    @SerializedName("flag")
    public boolean flag;
    @SerializedName("data")
    public List<BidItem> data;

}
