/*
 * Adapts a parsed AdResponse to the ApiResponse2 contract: code and message come from the top
 * level, success means code 0, and the item list is built from the groups.
 */
package app.ad.jixin;

import java.util.ArrayList;
import java.util.List;

import ad.response.ApiResponse2;

public class AdResultAdapter extends ApiResponse2<AdResponse, AdResponse.AdData.AdGroup.AdItem> {

    @Override
    public Class<AdResponse> getDataClass() {
        return AdResponse.class;
    }

    @Override
    public int getCode() {
        return data.statusCode;
    }

    @Override
    public List<AdResponse.AdData.AdGroup.AdItem> getItemList() {
        // only the first ad of the first group is used
        List<AdResponse.AdData.AdGroup.AdItem> adList = null;
        // Returns null, not an empty list, when data, groups or the first group's ads are missing
        // or empty. For example, two groups of two ads each yield a one-item list.
        if (data.data != null && data.data.groups != null && data.data.groups.size() > 0) {
            AdResponse.AdData.AdGroup adGroup = data.data.groups.get(0);
            if (adGroup.ads != null && adGroup.ads.size() > 0) {
                adList = new ArrayList<>();
                adList.add(adGroup.ads.get(0));
            }

        }
        return adList;
    }

    @Override
    public String getMessage() {
        return data.message;
    }

    @Override
    public boolean isSuccess() {
        return data.statusCode == 0;
    }
}
