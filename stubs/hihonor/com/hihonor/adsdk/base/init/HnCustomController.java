// Stand-in for the Honor (hihonor) ad SDK: what the app lets the SDK read
package com.hihonor.adsdk.base.init;

import android.location.Location;

public abstract class HnCustomController {
    public boolean alist() {
        return true;
    }

    public boolean isCanUsePhoneState() {
        return true;
    }

    public String getDevImei() {
        return null;
    }

    public String getDevOaid() {
        return null;
    }

    public boolean isCanUseLocation() {
        return true;
    }

    public Location getLocation() {
        return null;
    }

    public boolean isCanUseAndroidId() {
        return true;
    }

    public boolean isCanUseWifiState() {
        return true;
    }

    public boolean isCanGetAllPackages() {
        return true;
    }

    public boolean isCanUseWriteExternal() {
        return true;
    }

    public boolean isCanUseWriteLogToDisk() {
        return false;
    }

    public boolean isRecordTrackReq() {
        return false;
    }
}
