package com.torvalia.adsdk.lib.interf;

import com.torvalia.adsdk.lib.model.AdLocation;

import java.util.List;

/**
 * What the host app lets the SDK collect about the device. Each isAllowSDK* that is false stops
 * the SDK from reading that value itself; the matching getMedia* gives the host's own value
 * instead (null when the host has none).
 */
public abstract class PtgCustomController {

    public String getAliBoot() {
        return null;
    }

    public String getAliUpdate() {
        return null;
    }

    public String getMediaAndroidId() {
        return null;
    }

    public String getMediaDeviceImei() {
        return null;
    }

    public String getMediaDeviceOaId() {
        return null;
    }

    public List<String> getMediaInstalledPackages() {
        return null;
    }

    public AdLocation getMediaLocation() {
        return null;
    }

    public String getMediaMacAddress() {
        return null;
    }

    public boolean isAllowSDKInstallList() {
        return true;
    }

    public boolean isAllowSDKObtainAndroidId() {
        return true;
    }

    public boolean isAllowSDKObtainLocation() {
        return true;
    }

    public boolean isAllowSDKObtainMacAddress() {
        return true;
    }

    public boolean isAllowSDKObtainOaId() {
        return true;
    }

    public boolean isAllowSDKObtainPhoneInfo() {
        return true;
    }

    public boolean isAllowSDKObtainStoragePermission() {
        return true;
    }

    public boolean isAllowSDKObtainWriteExternal() {
        return true;
    }
}
