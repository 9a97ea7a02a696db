// Stand-in for the Tencent GDT (Youlianghui) ad SDK: the SDK's global settings
package com.qq.e.comm.managers.setting;

import java.util.HashMap;
import java.util.Map;

public final class GlobalSetting {
    private static final Map<String, String> EXTRA_USER_DATA = new HashMap<>();
    private static final Map<String, Boolean> PRIVACY = new HashMap<>();
    private static volatile boolean collectAppInstallStatus = true;

    private GlobalSetting() {
    }

    public static synchronized void setExtraUserData(Map<String, String> data) {
        EXTRA_USER_DATA.clear();
        if (data != null) {
            EXTRA_USER_DATA.putAll(data);
        }
    }

    public static synchronized void setAgreeReadPrivacyInfo(Map<String, Boolean> flags) {
        if (flags != null) {
            PRIVACY.putAll(flags);
        }
    }

    public static void setEnableCollectAppInstallStatus(boolean enable) {
        collectAppInstallStatus = enable;
    }
}
