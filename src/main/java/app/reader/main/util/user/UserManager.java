package app.reader.main.util.user;

import android.content.Context;

import com.evveza.adreader.activity.EvveZaApplication;
import com.evveza.adreader.ui.user.login.wechat.WechatLoginActivity;

import app.db.entity.UserSession;

/**
 * The signed-in user as sharing needs it: the session key is the token; without one, login starts.
 */
public class UserManager {
    private static final UserManager INSTANCE = new UserManager();

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return UserSession.isLoggedIn() ? UserSession.getUserKey() : "";
    }

    public void login() {
        Context context = EvveZaApplication.getContext();
        WechatLoginActivity.start(context, "share", 0);
    }
}
