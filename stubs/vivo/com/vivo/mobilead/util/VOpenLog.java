// Stand-in for the vivo ad SDK: the SDK's log switch
package com.vivo.mobilead.util;

public final class VOpenLog {
    private static volatile boolean enabled;

    private VOpenLog() {
    }

    public static void setEnableLog(boolean enable) {
        enabled = enable;
    }

}
