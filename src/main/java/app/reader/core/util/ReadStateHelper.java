package app.reader.core.util;

import android.content.Context;

import com.evveza.adreader.service.api.UserApi;

/**
 * After the user changes (login, logout, purchase), the account the reading state rests on
 * (coins, VIP) is fetched again.
 */
public final class ReadStateHelper {
    private ReadStateHelper() {
    }

    /** from: which page asks (sent to the server). */
    public static void update(Context context, int from) {
        UserApi.instance().getUserAccountInfo(context.getApplicationContext(), null, from);
    }
}
