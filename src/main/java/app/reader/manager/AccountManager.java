package app.reader.manager;

import android.util.DisplayMetrics;

import com.evveza.adreader.activity.EvveZaApplication;

import app.reader.constants.JsonUtils;

/**
 * The device facts an account is made from (its ids) and the screen it shows on.
 */
public class AccountManager {
    private static final AccountManager INSTANCE = new AccountManager();

    /** The ids the server signs the device in with. */
    public static class AccountInfo {
        public String getOaid() {
            return JsonUtils.getOaid();
        }

        public String getAndroidId() {
            return JsonUtils.getAid();
        }
    }

    private final AccountInfo accountInfo = new AccountInfo();

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public DisplayMetrics getDisplayMetrics() {
        return EvveZaApplication.getContext().getResources().getDisplayMetrics();
    }
}
