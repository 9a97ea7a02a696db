/*
 * Adapts the parsed ad response, whose type getDataClass gives, to ApiResponse2: code and message
 * come straight from it, and success means a return code of 0.
 */
package app.ad.lenovo.model;

import ad.response.ApiResponse2;

import java.util.ArrayList;
import java.util.List;

public class VideoAdProvider extends ApiResponse2<LenovoAdResponse, LenovoAdResponse.AdItem> {
    @Override
    public Class<LenovoAdResponse> getDataClass() {
        return LenovoAdResponse.class;
    }

    @Override
    public List<LenovoAdResponse.AdItem> getItemList() {
        // Only the first ad is kept, in a new one-element list; when there are no ads the result
        // is null, not an empty list.
        if (data.ads != null && data.ads.size() > 0) {
            List<LenovoAdResponse.AdItem> adItems = new ArrayList<>();
            adItems.add(data.ads.get(0));
            return adItems;
        }
        return null;
    }

    @Override
    public int getCode() {
        return data.retCode;
    }

    @Override
    public String getMessage() {
        return data.message;
    }

    @Override
    public boolean isSuccess() {
        return 0 == data.retCode;
    }
}
