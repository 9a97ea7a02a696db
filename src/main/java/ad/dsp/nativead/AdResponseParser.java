/*
 * Adapts AdResponse to the ApiResponse2 contract: success means a non-null body whose code text is
 * "0", and the items are that body's ad content list.
 */
package ad.dsp.nativead;

import java.util.List;

import ad.response.ApiResponse2;
import ad.response.ResponseData;

public class AdResponseParser extends ApiResponse2<AdResponse, AdResponse.Data.AdContent> {
    @Override
    public Class<AdResponse> getDataClass() {
        return AdResponse.class;
    }

    @Override
    public int getCode() {
        // Collapses the server code to 0 on success and -1 otherwise; the original text stays on
        // data.statusCode.
        return isSuccess() ? 0 : -1;
    }

    @Override
    public String getMessage() {
        return this.data == null ? null : this.data.message;
    }

    @Override
    public List<AdResponse.Data.AdContent> getItemList() {
        ResponseData responseData = this.data;
        // A missing Data, a missing list and an empty list all give null.
        if (((AdResponse) responseData).data == null || ((AdResponse) responseData).data.adContentList == null || ((AdResponse) responseData).data.adContentList.size() == 0) {
            return null;
        }
        return this.data.data.adContentList;
    }

    @Override
    public boolean isSuccess() {
        ResponseData responseData = this.data;
        return responseData != null && "0".equals(((AdResponse) responseData).statusCode);
    }
}
