/*
 * Loads permission details for a view by posting an empty form to a caller-supplied URL through
 * HttpEngine. The JSON reply is parsed into a map of PermissionInfo keyed by string and handed to
 * the view. A transport failure reaches the view as loadError. Each callback checks the public
 * view field for null before use, so clearing that field stops later results from reaching the
 * view.
 */
package app.bookstore.exchange;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.evveza.common.http.HttpEngine;
import com.evveza.common.util.Util;

import java.util.HashMap;
import java.util.Map;

import app.ad.popup.permission.PermissionInfo;

public class PermissionPresenter implements PermissionContract.Presenter {

    public PermissionContract.View2 view;
    public String requestTag = "permission_info";

    /**
     * Registers itself with the view at once, so the view passed in must not be null.
     */
    public PermissionPresenter(PermissionContract.View2 view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void loadPermissionInfo(Context context, String permissionUrl) {
        Map<String, String> param = new HashMap<>();
        Map<String, String> header = new HashMap<>();
        // Both the form parameters and the headers are empty maps; the URL alone selects what is
        // loaded.
        HttpEngine.getInstance().postFormASync(context, permissionUrl, param, header, new HttpEngine.ASyncResponseListener() {
            @Override
            public void onFailure(int code, String msg, Object logParams) {
                if(view != null) view.loadError(code,msg);
            }

            @Override
            public void onResponse(Object object, Object logParams) {
                // The response object must be a JSON string; any other type fails the cast. The
                // TypeToken keeps the generic map type so values become PermissionInfo objects.
                HashMap<String, PermissionInfo> result = (HashMap<String, PermissionInfo>) Util.Gson.fromJson((String) object, new TypeToken<HashMap<String, PermissionInfo>>() {
                }.getType());
                if(view != null) view.showPermissionInfo(result);
            }
        });
    }

    @Override
    public void cancel() {
        // Passes requestTag to HttpEngine's cancel whenever the tag is non-null.
        if(requestTag != null) {
            HttpEngine.getInstance().cancel(requestTag);
        }
    }

}
