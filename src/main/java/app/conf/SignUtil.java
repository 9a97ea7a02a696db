/*
 * Static helpers over SignConfig that read and update per-user sign records, cash dialog counters
 * and sign dialog counts. Each record is fetched with getUserSign, changed in place and written
 * back with saveUserSign. A missing user yields a new default record that enters the map only once
 * saved. Day comparisons format times as yyyy-MM-dd strings.
 */
package app.conf;

import app.base.service.ServiceLocator;
import app.conf.SignConfig.UserSign;

import com.evveza.common.util.Util;

import java.util.Map;

/**
 * 签到记录读写工具
 */
public final class SignUtil {
    /**
     * Increments the cycle counter while in the first cycle and the plain counter otherwise;
     * getSignDialogCount reads the same counter.
     */
    public static void incrementSignDialogCount() {
        ServiceLocator locator = ServiceLocator.INSTANCE;
        SignConfig signConfig = locator.get(SignConfig.class);
        if (signConfig.isInFirstCycle()) {
            signConfig.setShowCycleSignDlgCount(signConfig.getShowCycleSignDlgCount() + 1);
        } else {
            signConfig.setShowSignDlgCount(signConfig.getShowSignDlgCount() + 1);
        }
    }

    public static int getSignDialogCount() {
        ServiceLocator locator = ServiceLocator.INSTANCE;
        SignConfig signConfig = locator.get(SignConfig.class);
        if (signConfig.isInFirstCycle()) {
            return signConfig.getShowCycleSignDlgCount();
        } else {
            return signConfig.getShowSignDlgCount();
        }
    }

    /**
     * Without the saveUserSign call a new user's increment would be lost, since getUserSign
     * returns a record outside the map.
     */
    public static void addUserSignCount(String uid) {
        UserSign userSign = getUserSign(uid);
        userSign.signCount++;
        saveUserSign(uid, userSign);
    }

    /**
     * On the same day as the last popup this returns the stored daily count; otherwise it resets
     * the count to 0 and returns 0, so each new day starts from zero.
     */
    public static int getTodayCashCount(String uid) {
        UserSign userSign = getUserSign(uid);
        String today = Util.Time.millis2String(System.currentTimeMillis(), "yyyy-MM-dd");
        String last = Util.Time.millis2String(userSign.lastSignTime, "yyyy-MM-dd");
        if (today.equals(last)) {
            return ServiceLocator.INSTANCE.get(SignConfig.class).getTodayCashDlgCount();
        } else {
            ServiceLocator.INSTANCE.get(SignConfig.class).setTodayCashDlgCount(0);
            return 0;
        }
    }

    public static int getUserSignCount(String uid) {
        UserSign userSign = getUserSign(uid);
        return userSign.signCount;
    }

    /**
     * Never returns null: an unknown id gets a fresh UserSign, which is not put into the map here.
     */
    public static UserSign getUserSign(String userId) {
        ServiceLocator locator = ServiceLocator.INSTANCE;
        Map<String, UserSign> userSigns = locator.get(SignConfig.class).getUserSigns();
        UserSign userSign = userSigns.get(userId);
        if (userSign == null) {
            userSign = new UserSign();
        }
        return userSign;
    }

    public static boolean hasSignedToday(String uid) {
        UserSign signInfo = getUserSign(uid);
        String today = Util.Time.millis2String(System.currentTimeMillis(), "yyyy-MM-dd");
        return today.equals(signInfo.signDate);
    }

    public static boolean isWelfareSignShownToday() {
        String today = Util.Time.millis2String(System.currentTimeMillis(), "yyyy-MM-dd");
        String last = ServiceLocator.INSTANCE.get(SignConfig.class).getLastWelfareSignShowTime();
        return today.equals(last);
    }

    /**
     * The daily count is read through getTodayCashCount before lastSignTime moves to now. So the
     * first popup today, after one yesterday, resets the count to 0 and stores 1.
     */
    public static void recordCashDialogShown(String uid) {
        UserSign userSign = getUserSign(uid);
        ServiceLocator locator = ServiceLocator.INSTANCE;
        int totalCashDlgCount = locator.get(SignConfig.class).getTotalCashDlgCount();
        locator.get(SignConfig.class).setTodayCashDlgCount(getTodayCashCount(uid) + 1);
        locator.get(SignConfig.class).setTotalCashDlgCount(totalCashDlgCount + 1);
        userSign.lastSignTime = System.currentTimeMillis();
        saveUserSign(uid, userSign);
    }

    public static void markSignedToday(String uid) {
        String today = Util.Time.millis2String(System.currentTimeMillis(), "yyyy-MM-dd");
        UserSign userSign = getUserSign(uid);
        userSign.signDate = today;
        saveUserSign(uid, userSign);
    }

    /**
     * Replaces any record already stored for the id.
     */
    public static void saveUserSign(String userId, UserSign userSign) {
        ServiceLocator locator = ServiceLocator.INSTANCE;
        Map<String, UserSign> userSigns = locator.get(SignConfig.class).getUserSigns();
        userSigns.put(userId, userSign);
    }
}
