// Stand-in for the Domob ad SDK: what the app lets the SDK read
package com.domob.sdk.common.config;

public abstract class PermissionConfig {
    public boolean isCanUseStorage() {
        return true;
    }

    public boolean isCanGetLocation() {
        return true;
    }

    public boolean isCanGetPhoneState() {
        return true;
    }

    public boolean isCanGetAndroidId() {
        return true;
    }

    public boolean isCanGetAppList() {
        return true;
    }

    public boolean isCanGetOAID() {
        return true;
    }

    public String getOAID() {
        return null;
    }

    public String getImei() {
        return null;
    }

    public String getAndroidId() {
        return null;
    }
}
