/*
 * Holds app-wide user and session flags in memory; a few of them are persisted in a KvStore table
 * named after the app's package. The stored agreement, last login day and running mode are loaded
 * only when initialize is given a Context, and updateLoginDay saves only after that call; until
 * then the field defaults apply. setRunningMode persists the new mode. When the old or the new
 * mode is 2 or 4, it also clears the phone info, the install time and the book source.
 */
package app.cache;

import android.content.Context;

import com.evveza.common.YYLog;
import com.evveza.common.util.Util;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.conf.PhoneInfo;
import app.base.service.ServiceLocator;

public class UserSettings {
    public static   volatile UserSettings INSTANCE = new UserSettings();

    private boolean agreementAccepted = false;
    private boolean blacklisted;
    private long lastActionTime;
    private boolean initialized = false;
    private String lastLoginDay = "";
    private boolean talkingDataInitialized = false;
    private String deeplinkChannel = "";
    private boolean deeplinkConsumed = false;
    private Context context;
    private boolean oppoSdkInit = false;
    /**
     * Stays 1 until initialize loads the stored mode. setRunningMode treats modes 2 and 4
     * specially and enables the book source only in mode 3.
     */
    private int runningMode = 1;

    private int displayMode = 1;

    public UserSettings() {
        if (context != null) {
            String appPackageName = context.getPackageName();
            KvStore cache = KvStore.INSTANCE;
            boolean agreement = cache.get(appPackageName, "user_agreement", false);
            boolean privacy = cache.get(appPackageName, "user_privacy_next", false);
            this.agreementAccepted = agreement && privacy;
            this.lastLoginDay = cache.get(appPackageName, "key_bi_login_day", "");
            this.runningMode = cache.get(appPackageName, "key_running_mode", 1);
        }
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public int getRunningMode() {
        return runningMode;
    }

    /**
     * Returns the channel only on the first call. Every later call returns "", even after a new
     * setDeeplinkChannel, because nothing resets deeplinkConsumed.
     */
    public String consumeDeeplinkChannel() {
        if (deeplinkConsumed) {
            return "";
        }
        deeplinkConsumed = true;
        return deeplinkChannel;
    }

    public void initialize(final Context androidContext) {
        if (androidContext == null) {
            return;
        }
        this.context = androidContext;
        String appPackageName = androidContext.getPackageName();
        KvStore cache = KvStore.INSTANCE;
        boolean agreement = cache.get(appPackageName, "user_agreement", false);
        boolean privacy = cache.get(appPackageName, "user_privacy_next", false);
        // The agreement counts as accepted only when both stored flags are true. For example,
        // agreement true and privacy false gives false.
        this.agreementAccepted = agreement && privacy;
        this.lastLoginDay = cache.get(appPackageName, "key_bi_login_day", "");
        this.runningMode = cache.get(appPackageName, "key_running_mode", 1);
    }

    public boolean isInitialized() {
        return initialized;
    }

    public Boolean getAgreementAccepted() {
        return agreementAccepted;
    }

    public boolean isBlacklisted() {
        return blacklisted;
    }

    /**
     * Compares today's date, formatted yyyy-MM-dd in the default time zone, with the last login
     * day. An empty stored day, as before any login is recorded, always counts as a new day.
     */
    public boolean isNewDay() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        final String currentTime = format.format(new Date(new Date().getTime()));
        return !this.lastLoginDay.equals(currentTime);
    }

    public boolean isOppoSdkInit() {
        return oppoSdkInit;
    }

    public boolean isShowPullActDlg() {
        return showPullActDlg;
    }

    public boolean isTalkingDataInitialized() {
        return talkingDataInitialized;
    }

    /**
     * True within 4000 ms of the last markActionTime. While lastActionTime is still 0 this is
     * false.
     */
    public boolean isRecentAction() {
        return System.currentTimeMillis() - lastActionTime < 4000;
    }

    /**
     * The in-memory day is updated even without a context, but it is persisted only after
     * initialize has set one.
     */
    public void updateLoginDay() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        this.lastLoginDay = format.format(new Date(new Date().getTime()));
        if (this.context == null) {
            return;
        }
        String appPackageName = context.getPackageName();
        KvStore cache = KvStore.INSTANCE;
        cache.put(appPackageName, "key_bi_login_day", this.lastLoginDay);
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public void setBlacklisted(boolean blacklisted) {
        YYLog.logD("screen_wabao", "设置黑名单状态：" + blacklisted);
        this.blacklisted = blacklisted;
    }

    public void setDeeplinkChannel(String deeplinkChannel) {
        this.deeplinkChannel = deeplinkChannel;
    }

    public void setOppoSdkInit(boolean oppoSdkInit) {
        this.oppoSdkInit = oppoSdkInit;
    }

    public void setRunningMode(int mode) {
        // The same mode returns early, so nothing is reset or written again.
        if (runningMode == mode) {
            return;
        }
        // Entering or leaving mode 2 or 4 resets the cached device and source data. For example,
        // going from 1 to 3 skips the reset, while going from 3 to 4 runs it.
        if (mode == 2 || runningMode == 2 || mode == 4 || runningMode == 4) {
            PhoneInfoHolder.INSTANCE.setPhoneInfo(null);
            ServiceLocator.INSTANCE.get(PhoneInfo.class).setInstallTime(0L);
            BookSourceHolder.INSTANCE.clear();
        }
        runningMode = mode;
        // The book source is enabled only in mode 3, and this is checked again on every real mode
        // change.
        if (BookSourceHolder.INSTANCE.getBookSource() != null) {
            BookSourceHolder.INSTANCE.getBookSource().enabled = runningMode == 3;
        }
        // Saved in the package name table, where initialize reads "key_running_mode" at the next start.
        KvStore.INSTANCE.put(Util.getApp().getPackageName(), "key_running_mode", mode);
    }

    public void setShowPullActDlg(boolean showPullActDlg) {
        this.showPullActDlg = showPullActDlg;
    }

    public void setDisplayMode(int mode) {
        this.displayMode = mode;
    }

    public void markActionTime() {
        this.lastActionTime = System.currentTimeMillis();
    }

    public void setTalkingDataInitialized(boolean talkingDataInitialized) {
        this.talkingDataInitialized = talkingDataInitialized;
    }

    public void setAgreementAccepted(Boolean agreementAccepted) {
        this.agreementAccepted = agreementAccepted;
    }


    private boolean showPullActDlg;
}
