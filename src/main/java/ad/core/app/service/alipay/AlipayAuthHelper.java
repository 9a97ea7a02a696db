package ad.core.app.service.alipay;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import app.ad.core.AppContext;

/**
 * Alipay account binding for the chapter-end withdraw card. The app has no Alipay sign-in of its
 * own, so an account counts as bound only once authorize has stored its user id; until then
 * requestAuthInfo answers like a user who did not authorize.
 */
public final class AlipayAuthHelper {

    public static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";
    private static final String PREFS = "alipay_auth";
    private static final String KEY_USER_ID = "user_id";

    /** success with the Alipay user id, or failure with a message to show. */
    public interface AuthCallback {
        void onResult(boolean success, String userId, String errorMessage);
    }

    private static final AlipayAuthHelper INSTANCE = new AlipayAuthHelper();

    private AlipayAuthHelper() {
    }

    public static AlipayAuthHelper getInstance() {
        return INSTANCE;
    }

    public static boolean isAlipayInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The bound Alipay account, when there is one. */
    public void requestAuthInfo(AuthCallback callback) {
        String userId = prefs().getString(KEY_USER_ID, null);
        if (TextUtils.isEmpty(userId)) {
            callback.onResult(false, null, "未授权支付宝账号");
        } else {
            callback.onResult(true, userId, null);
        }
    }

    /** Binds the Alipay account of userId to this app. */
    public void authorize(Activity activity, String userId, AuthCallback callback) {
        if (TextUtils.isEmpty(userId)) {
            callback.onResult(false, null, "支付宝授权失败");
            return;
        }
        prefs().edit().putString(KEY_USER_ID, userId).apply();
        callback.onResult(true, userId, null);
    }
}
