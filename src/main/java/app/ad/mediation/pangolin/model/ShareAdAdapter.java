/*
 * Presents a parsed ShareResponse through ApiResponse2: code and desc become the status code and
 * message, and success means code 0. The single data object becomes a one-item list, or null when
 * data is absent.
 */
package app.ad.mediation.pangolin.model;

import java.util.ArrayList;
import java.util.List;

import ad.response.ApiResponse2;

public class ShareAdAdapter extends ApiResponse2<ShareResponse, ShareResponse.ShareData> {

    @Override
    public Class<ShareResponse> getDataClass() {
        return ShareResponse.class;
    }

    @Override
    public int getCode() {
        return data.code;
    }

    @Override
    public String getMessage() {
        return data.desc;
    }

    @Override
    public boolean isSuccess() {
        return data.code == 0;
    }

    @Override
    public List<ShareResponse.ShareData> getItemList() {
        List<ShareResponse.ShareData> list = null;
        if (data.data != null) {
            list = new ArrayList<>();
            list.add(data.data);
        }
        return list;
    }
}
