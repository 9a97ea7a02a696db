/*
 * Adapts a parsed BidResponseBody to the ApiResponse2 contract. getDataClass names the type to
 * parse into, and every other accessor reads the inherited data field, so data must be set before
 * they are called.
 */
package app.sdk.ads.core.network.bid.response;

import java.util.ArrayList;
import java.util.List;

import app.bid.response.body.BidResponseBody;
import app.sdk.ads.core.network.bid.response.body.item.BidItem;
import ad.response.ApiResponse2;

public class BidResponse extends ApiResponse2<BidResponseBody, BidItem> {

    @Override
    public Class<BidResponseBody> getDataClass() {
        return BidResponseBody.class;
    }

    @Override
    public int getCode() {
        return data.code;
    }

    // Only the first returned item is used
    @Override
    public List<BidItem> getItemList() {
        // Returns null, not an empty list, when the item list is null or empty; otherwise it
        // returns a new list, so three returned items give a one-element list holding the first.
        if (data.data != null && data.data.size() > 0) {
            List<BidItem> list = new ArrayList<>();
            list.add(data.data.get(0));
            return list;
        }
        return null;
    }

    @Override
    public String getMessage() {
        return data.message;
    }

    @Override
    public boolean isSuccess() {
        return data.flag;
    }

}
