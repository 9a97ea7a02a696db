package app.session;

import android.content.Context;

import com.evveza.adreader.activity.EvveZaApplication;

/**
 * The auth module's setup: the app it runs in (init with a context; the application's context
 * until then).
 */
public final class AuthManager {

    /** What the auth module knows of the app. */
    public static final class AppInfo {
        private Context context;

        public Context getContext() {
            return context != null ? context : EvveZaApplication.getContext();
        }
    }

    private static final AppInfo APP_INFO = new AppInfo();

    private AuthManager() {
    }

    public static void init(Context context) {
        APP_INFO.context = context == null ? null : context.getApplicationContext();
    }

    public static AppInfo getAppInfo() {
        return APP_INFO;
    }
}
