/*
 * Adapts an AdResponse to the generic ApiResponse2 contract, reading code, message and ad list
 * from the parsed data, with success meaning code 0.
 */
package ad.oppo.model;

import ad.response.ApiResponse2;

import java.util.List;

public class OppoAdAdapter extends ApiResponse2<AdResponse, AdResponse.AdItem> {

    @Override
    public Class<AdResponse> getDataClass() {
        return AdResponse.class;
    }

    @Override
    public int getCode() {
        return data.code;
    }

    @Override
    public List<AdResponse.AdItem> getItemList() {
        return data.adList;
    }

    @Override
    public String getMessage() {
        return data.message;
    }

    @Override
    public boolean isSuccess() {
        return data.code == 0;
    }
}
