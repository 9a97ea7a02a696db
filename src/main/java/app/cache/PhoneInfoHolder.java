/*
 * Process-wide holder for one PhoneInfo. UserSettings.setRunningMode sets it to null on some mode
 * changes.
 */
package app.cache;

import app.conf.PhoneInfo;

public class PhoneInfoHolder {
    public static volatile PhoneInfoHolder INSTANCE = new PhoneInfoHolder();

    public PhoneInfo getPhoneInfo() {
        return phoneInfo;
    }

    private PhoneInfo phoneInfo;

    public void setPhoneInfo(PhoneInfo phoneInfo) {
        this.phoneInfo = phoneInfo;
    }
}
