// Stand-in for the HeyTap (OPPO) mobile ad SDK: what the app lets the SDK read
package com.heytap.msp.mobad.api;

public abstract class MobCustomController {
    public boolean isCanUsePhoneState() {
        return true;
    }

    public boolean isCanUseAndroidId() {
        return true;
    }

    public boolean isCanUseWifiState() {
        return true;
    }

    public boolean isCanUseWriteExternal() {
        return true;
    }

    public boolean isCanUseLocation() {
        return true;
    }
}
