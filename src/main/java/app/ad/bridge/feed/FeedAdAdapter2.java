/*
 * Reads status and items from a FeedAdResult held in data. Data must be set before any call, since
 * every method except getDataClass dereferences it.
 */
package app.ad.bridge.feed;

import java.util.ArrayList;
import java.util.List;

import ad.response.ApiResponse2;

public class FeedAdAdapter2 extends ApiResponse2<FeedAdResult, FeedAdResult.KdxfAdData> {

    @Override
    public Class<FeedAdResult> getDataClass() {
        return FeedAdResult.class;
    }

    @Override
    public boolean isSuccess() {
        // 70200 is the code this response reports on success
        return 70200 == data.code;
    }

    @Override
    public int getCode() {
        return data.code;
    }

    @Override
    public String getMessage() {
        return data.message;
    }

    /**
     * Keeps only the first item, in a new list. A null or empty itemList yields null rather than
     * an empty list.
     */
    @Override
    public List<FeedAdResult.KdxfAdData> getItemList() {
        if (data.itemList != null && data.itemList.size() > 0) {
            List<FeedAdResult.KdxfAdData> itemList = new ArrayList<>();
            itemList.add(data.itemList.get(0));
            return itemList;
        }
        return null;
    }
}
