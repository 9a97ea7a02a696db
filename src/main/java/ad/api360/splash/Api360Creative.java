/*
 * Reads the 360 API splash response (AdResponse) for the shared ApiResponse2 handling. A status
 * code of 0 counts as success, the message is passed through unchanged, and at most one ad is
 * taken from the response.
 */
package ad.api360.splash;

import java.util.ArrayList;
import java.util.List;

import ad.response.ApiResponse2;

public class Api360Creative extends ApiResponse2<AdResponse, AdResponse.Ad> {
    @Override
    public Class<AdResponse> getDataClass() {
        return AdResponse.class;
    }

    @Override
    public int getCode() {
        return data.statusCode;
    }

    @Override
    public List<AdResponse.Ad> getItemList() {
        // Only the first ad of the first group is used, wrapped in a new one-item list. If any
        // level is null or empty, the method returns null rather than an empty list.
        if(data.data != null && data.data.groups != null
                && data.data.groups.size() > 0  && data.data.groups.get(0) != null
                && data.data.groups.get(0).ads != null && data.data.groups.get(0).ads.size() > 0) {
            List<AdResponse.Ad> adList = new ArrayList<>();
            adList.add(data.data.groups.get(0).ads.get(0));
            return adList;
        }
        return null;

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
