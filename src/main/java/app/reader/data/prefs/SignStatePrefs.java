package app.reader.data.prefs;

import app.base.service.ServiceLocator;
import app.conf.SignUtil;

/**
 * Today's sign-in state of the user.
 */
public final class SignStatePrefs {
    private SignStatePrefs() {
    }

    public static boolean isSignedToday(String userId) {
        return SignUtil.hasSignedToday(userId);
    }

    /** Ad sign-ins made today. */
    public static int getAdSignedCount() {
        return ServiceLocator.INSTANCE.get(SignPrefs.class).getSignedCount();
    }
}
