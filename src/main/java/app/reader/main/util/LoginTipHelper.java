package app.reader.main.util;

import android.app.Activity;
import android.widget.Toast;

import app.db.entity.UserSession;

/**
 * The sign-in tip of the main screen: 1 on the shelf (keep the shelf in the cloud), 2 on the other
 * tabs (welfare needs an account). It shows to users not signed in, once per launch and type.
 */
public final class LoginTipHelper {
    public static volatile boolean isShowing;
    private static int shownTypes;

    private LoginTipHelper() {
    }

    public static void show(Activity activity, int type) {
        if (activity == null || activity.isFinishing() || UserSession.isLogin() || (shownTypes & type) != 0) {
            return;
        }
        shownTypes |= type;
        isShowing = true;
        Toast.makeText(activity, type == 1 ? "登录后书架可云端同步" : "登录领取更多福利", Toast.LENGTH_LONG).show();
    }

    public static void onLoginSuccess(Activity activity, int type) {
        isShowing = false;
        shownTypes |= type;
    }
}
