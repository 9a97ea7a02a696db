/*
 * Declares the permission-info screen contract: the view shows permission details keyed by string
 * or reports an error code and message, and the presenter loads them from a URL and can cancel.
 */
package app.bookstore.exchange;

import android.content.Context;

import com.evveza.common.base.BaseContractView;

import java.util.HashMap;

import app.ad.popup.permission.PermissionInfo;

public class PermissionContract {
    public interface View2 extends BaseContractView<PermissionContract.Presenter> {

        void showPermissionInfo(HashMap<String, PermissionInfo> permissionInfo);
        void loadError(int code, String msg);
    }


    public interface Presenter {
        void loadPermissionInfo(Context context, String url);
        void cancel();
    }
}
