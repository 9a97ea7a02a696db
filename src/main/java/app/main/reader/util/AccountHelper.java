package app.main.reader.util;

import android.app.Activity;
import android.widget.Toast;

import com.evveza.adreader.activity.base.BaseActivity;

import app.db.entity.UserSession;
import app.reader.core.view.ToastUtil2;

/**
 * Checks the signed-in account. Login state 4 means the server ended the session: the user is
 * signed out here and asked to sign in again.
 */
public final class AccountHelper {
    private AccountHelper() {
    }

    /** from: the page that checks (the login trace). */
    public static void check(Activity activity, int from) {
        if (UserSession.getLoginState() != 4) {
            return;
        }
        UserSession.setUser("", "", 0);
        UserSession.setLoginStatus(0);
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ToastUtil2.show(activity, "登录已失效，请重新登录", Toast.LENGTH_SHORT);
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).userLoginEvent(String.valueOf(from));
        }
    }
}
