/*
 * Tells the HeyTap ad SDK, through MobCustomController overrides, that it may not use phone state,
 * Android ID, external-storage writes or location. Wi-Fi state keeps the superclass answer.
 */
package app.ad.heytap;

import com.heytap.msp.mobad.api.MobCustomController;

public class PrivacyController extends MobCustomController {

    @Override
    public boolean isCanUsePhoneState() {
        return false;
    }

    @Override
    public boolean isCanUseAndroidId() {
        return false;
    }

    @Override
    public boolean isCanUseWifiState() {
        return super.isCanUseWifiState();
    }

    @Override
    public boolean isCanUseWriteExternal() {
        return false;
    }

    @Override
    public boolean isCanUseLocation() {
        return false;
    }
}
