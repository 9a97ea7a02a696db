// Stand-in for the Qumeng (AiClk) ad SDK: what the app lets the SDK read
package com.qumeng.advlib.core;

public abstract class QMCustomControl {
    public boolean isCanUsePhoneState() {
        return true;
    }

    public boolean isCanUseAndroidId() {
        return true;
    }

    public String getAndroidId() {
        return null;
    }

    public boolean isCanUseAppList() {
        return true;
    }

    public boolean isCanUseOaid() {
        return true;
    }

    public String getOaid() {
        return null;
    }
}
