/*
 * Adapts ApiResponse2 to BaseResponseProcessor. It names the class to parse, reads the code,
 * treats a null or 0 code as success, and turns the single ad into a list.
 */
package app.ad.adapter.tairui.model;

import java.util.ArrayList;
import java.util.List;

import app.ad.sdk.core.bridge.BaseResponseProcessor;

public class ApiResponseProcessor extends BaseResponseProcessor<ApiResponse2, ApiResponse2.AdItem> {
    @Override
    public Class<ApiResponse2> getDataClass() {
        return ApiResponse2.class;
    }

    @Override
    public int getCode() {
        return data.code == null ? 0 : data.code;
    }

    @Override
    public List<ApiResponse2.AdItem> getItemList() {
        if (data.ad == null) {
            return null;
        }
        List<ApiResponse2.AdItem> list = new ArrayList<>();
        list.add(data.ad);
        return list;
    }

    @Override
    public String getMessage() {
        // String concatenation turns a null code into the text "null".
        return data.code + "";
    }

    @Override
    public boolean isSuccess() {
        // A null code and 0 both count as success. For example, code 3 fails, and getMessage then
        // returns "3".
        return data.code == null || data.code == 0;
    }
}
