package app.reader.data.prefs;

import app.conf.SignUtil;

/**
 * The cash sign-in dialog shows once a day per user.
 */
public final class CashSignPrefs {
    private CashSignPrefs() {
    }

    public static boolean canShow(String userId) {
        return SignUtil.getTodayCashCount(userId) == 0;
    }
}
