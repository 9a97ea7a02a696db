/*
 * Wraps a parsed wave ad response for the SDK loader: a statusCode of 0 means success and also
 * serves as the result code, the message passes through, and only the first ad's material becomes
 * the item list.
 */
package ads.wave.response;

import java.util.ArrayList;
import java.util.List;

import ad.response.ApiResponse2;
import app.ads.sdk.core.source.wave.response.AdResponse;

public class ZyghDataSource extends ApiResponse2<AdResponse, AdResponse.AdContent> {
    @Override
    public Class<AdResponse> getDataClass() {
        return AdResponse.class;
    }

    @Override
    public boolean isSuccess() {
        return data.statusCode == 0;
    }

    @Override
    public int getCode() {
        return data.statusCode;
    }

    @Override
    public String getMessage() {
        return data.message;
    }

    @Override
    public List<AdResponse.AdContent> getItemList() {
        // A null or empty ads list yields null rather than an empty list, and any ads after the
        // first are dropped.
        if (data.ads == null || data.ads.size() <= 0) {
            return null;
        }
        List<AdResponse.AdContent> materialList = new ArrayList<>();
        materialList.add(data.ads.get(0).material);
        return materialList;
    }
}
