/*
 * Presenter and view contract: the presenter loads permission details from a URL or cancels, and
 * the view receives either an error or a keyed PermissionInfo map.
 */
package app.ad.popup.permission;

import android.content.Context;

import com.evveza.common.base.BaseContractView;

import java.util.HashMap;

public class PermissionContract {

	public interface Presenter {
		void loadPermissions(Context context, String url);
		void cancel();
	}

	public interface View2 extends BaseContractView<Presenter> {
		void loadError(int code, String msg);
		void onPermissionsLoaded(HashMap<String, PermissionInfo> permissionsMap);
	}
}
