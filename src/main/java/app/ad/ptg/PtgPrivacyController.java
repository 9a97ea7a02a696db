/*
 * Privacy policy handed to the SDK by initSdk. The OAID is supplied from AppContext. Every
 * permission query returns false, which refuses install lists, Android ID, location, MAC address,
 * the SDK's own OAID lookup, phone info and storage access.
 */
package app.ad.ptg;

import com.torvalia.adsdk.lib.interf.PtgCustomController;

import app.ad.core.AppContext;

public class PtgPrivacyController extends PtgCustomController {
    @Override
    public String getMediaDeviceOaId() {
        // Gives the SDK the app's OAID, while isAllowSDKObtainOaId below refuses to let the SDK
        // fetch one itself.
        return AppContext.getOaId();
    }

    @Override
    public boolean isAllowSDKInstallList() {
        return false;
    }

    @Override
    public boolean isAllowSDKObtainAndroidId() {
        return false;
    }

    @Override
    public boolean isAllowSDKObtainLocation() {
        return false;
    }

    @Override
    public boolean isAllowSDKObtainMacAddress() {
        return false;
    }

    @Override
    public boolean isAllowSDKObtainOaId() {
        return false;
    }

    @Override
    public boolean isAllowSDKObtainPhoneInfo() {
        return false;
    }

    @Override
    public boolean isAllowSDKObtainStoragePermission() {
        return false;
    }

    @Override
    public boolean isAllowSDKObtainWriteExternal() {
        return false;
    }
}
