package app.sdk2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evveza.adreader.activity.EvveZaApplication;

/**
 * Keeps the ad SDK switches ("oesdk") the app config delivers, across starts.
 */
public class SdkBootstrap {

    private static final String PREFS = "sdk2_bootstrap";
    private static final String KEY_SWITCHES = "oesdk";

    public static void saveSdkSwitches(String oesdk) {
        Context context = EvveZaApplication.getContext();
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        if (TextUtils.isEmpty(oesdk)) {
            editor.remove(KEY_SWITCHES);
        } else {
            editor.putString(KEY_SWITCHES, oesdk);
        }
        editor.apply();
    }
}
