/*
 * Adapts an AdResponse to the BaseApiResponse contract. The status code, success flag and message
 * come from errorCode and msg, getDataClass tells the base type what to deserialize into, and the
 * item list carries only the first ad.
 */
package renrimex.nativead;

import java.util.ArrayList;
import java.util.List;

import app.ads.core.AdConstants;
import adsdk.thirdparty.api.core.response.BaseApiResponse;

public class RenrimexAdParser extends BaseApiResponse<AdResponse, AdResponse.AdItem> {

    /**
     * Reads data without a null check, so data must already be parsed before the status methods
     * are called.
     */
    @Override
    public int getCode() {
        return data.errorCode;
    }

    @Override
    public boolean isSuccess() {
        return data.errorCode == 0;
    }

    @Override
    public String getMessage() {
        return data.message;
    }

    @Override
    public Class<AdResponse> getDataClass() {
        return AdResponse.class;
    }

    /**
     * Returns a new list holding only ads[0], or null when data or its ads list is missing or
     * empty. For example, a response with three ads yields a one-element list with the first ad.
     */
    @Override
    public List<AdResponse.AdItem> getItemList() {
        if (data != null && data.ads != null && data.ads.size() > 0) {
            if (AdConstants.debug) {
                try {
                    String log = "title: " + data.ads.get(0).metaGroup.get(0).adTitle + " desc:" + data.ads.get(0).metaGroup.get(0).descs;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            List<AdResponse.AdItem> items = new ArrayList<>();
            items.add(data.ads.get(0));
            return items;
        }
        return null;
    }
}
