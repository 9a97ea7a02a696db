/*
 * Carries a single AdSlot2 that is set through setAd, not read from the HTTP body, since parse
 * does nothing. It always reports success, with code 0, an empty message and a non-empty state.
 */
package app.ad.bridge.api.model;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import ad.response.ApiResponse2;
import ad.slot.base.AdSlot2;

public class ApiAdResponse extends ApiResponse2<ApiAdItem, AdSlot2> {

    public AdSlot2 ad;

    public void setAd(AdSlot2 ad) {
        this.ad = ad;
    }

    @Override
    public Class<ApiAdItem> getDataClass() {
        return ApiAdItem.class;
    }

    @Override
    public boolean isSuccess() {
        return true;
    }

    @Override
    public int getCode() {
        return 0;
    }

    @Override
    public String getMessage() {
        return "";
    }

    /**
     * Builds a fresh one-entry list on every call, and that entry is null if setAd was never
     * called.
     */
    @Override
    public List<AdSlot2> getItemList() {
        List<AdSlot2> itemList = new ArrayList<>();
        itemList.add(ad);
        return itemList;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void parse(ResponseBody responseBody) {
    }
}
