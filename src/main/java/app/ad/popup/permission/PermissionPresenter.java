/*
 * Fetches permission details over HTTP and hands them to the bound view. The constructor binds
 * presenter and view to each other, and loadPermissions posts an asynchronous form request that
 * delivers either the parsed map or the failure to the view.
 */
package app.ad.popup.permission;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.evveza.common.http.HttpEngine;
import com.evveza.common.util.Util;

import java.util.HashMap;

public class PermissionPresenter implements PermissionContract.Presenter {

	public PermissionContract.View2 view;
	public String requestTag = "permission_info";

	public PermissionPresenter(PermissionContract.View2 view) {
		this.view = view;
		// This calls into view at once, so the view must be non-null at construction.
		view.setPresenter(this);
	}

	@Override
	public void loadPermissions(Context context, String url) {

		HttpEngine.getInstance().postFormASync(context, url,
				new HashMap<>(), new HashMap<>(), new HttpEngine.ASyncResponseListener() {

					@Override
					public void onFailure(int httpCode, String msg, Object object) {
						if (view != null) {
							view.loadError(httpCode, msg);
						}
					}

					@Override
					public void onResponse(Object object, Object tag) {
						// The response body must be a JSON object whose values match
						// PermissionInfo.
						String json = (String) object;
						HashMap<String, PermissionInfo> permissionsMap = Util.Gson.fromJson(json,
								new TypeToken<HashMap<String, PermissionInfo>>() {}.getType());
						if (view != null) {
							view.onPermissionsLoaded(permissionsMap);
						}
					}
				});
	}

	@Override
	public void cancel() {
		if (requestTag != null) {
			HttpEngine.getInstance().cancel(requestTag);
		}
	}
}
