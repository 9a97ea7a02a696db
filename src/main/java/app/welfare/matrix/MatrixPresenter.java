/*
 * Loads one page of matrix items for an ad position and passes them to the view. requestMatrix
 * sends the position, page and page size as string form fields, tagged with requestTag. Server
 * code 0 is parsed into a MatrixInfoBean for loadSuccess, and any other code or a transport
 * failure goes to loadError. The view is checked for null in every callback, so a cleared view
 * receives nothing.
 */
package app.welfare.matrix;

import com.google.gson.reflect.TypeToken;
import com.evveza.adreader.activity.EvveZaApplication;
import com.evveza.adreader.service.api.action.ActionUrl;
import com.evveza.adreader.service.api.base.ApiEngine;
import com.evveza.common.http.HttpEngine;
import com.evveza.common.http.base.ApiListener;
import com.evveza.common.http.base.ApiResponse;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import app.reader.constants.JsonUtils;
import app.welfare.matrix.bean.MatrixInfoBean;

public class MatrixPresenter implements MatrixContract.Presenter {

    public MatrixContract.View2 view;
    public String requestTag = "matrix_info";

    /**
     * Registers with the view immediately, so the view passed in must be non-null.
     */
    public MatrixPresenter(MatrixContract.View2 view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void cancel() {
        // Hands requestTag, "matrix_info", to HttpEngine's cancel when it is non-null; requests
        // from requestMatrix carry the same tag.
        if (requestTag != null) {
            HttpEngine.getInstance().cancel(requestTag);
        }
    }

    @Override
    public void requestMatrix(int adsPosId, int page, int psize) {
        // Every value is sent as a string; requestMatrix(3, 1, 20) sends adsPosId "3", page "1"
        // and psize "20".
        Map<String, String> params = new HashMap<>();
        params.put("adsPosId", adsPosId+"");
        params.put("page", page+"");
        params.put("psize", psize+"");
        String url = ActionUrl.getUrl(EvveZaApplication.getContext(), 59, params);
        ApiEngine.postFormASyncWithTag(requestTag, url, params, new ApiListener() {

            @Override
            public void onResponse(ApiResponse response) {
                // A reply with a non-zero code still arrives in onResponse, so loadError receives
                // the server's own code and message here.
                if (response.getCode() == 0) {
                    Type type = new TypeToken<MatrixInfoBean>() {
                    }.getType();
                    // JsonUtils turns the data into the bean through the TypeToken type;
                    // loadSuccess receives whatever this returns.
                    MatrixInfoBean result = (MatrixInfoBean) JsonUtils.fromJson(response.getData(), type);
                    if (view != null) view.loadSuccess(result);
                } else {
                    if (view != null) view.loadError(response.getCode(), response.getMsg());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (view != null) view.loadError(code, msg);
            }
        }, true);
    }
}
