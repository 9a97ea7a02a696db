/*
 * Wraps the parsed ApiResponse2 for BaseResponseAdapter: code and message come straight from the
 * reply, success means code 0, and the single ad item becomes a one-element list.
 */
package ad.evveza.nativead;

import java.util.ArrayList;
import java.util.List;

import ad.sdk.core.main.response.BaseResponseAdapter;

public class ApiResponseAdapter extends BaseResponseAdapter<ApiResponse2, ApiResponse2.AdData> {
    @Override
    public Class<ApiResponse2> getDataClass() {
        return ApiResponse2.class;
    }

    @Override
    public int getCode() {
        return data.statusCode;
    }

    @Override
    public List<ApiResponse2.AdData> getItemList() {
        // When there is no item the result is null rather than an empty list, so callers must
        // check for null.
        if (data.data == null) {
            return null;
        }
        List<ApiResponse2.AdData> listData = new ArrayList<>();
        listData.add(data.data);
        return listData;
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
