package com.elravo.sdk.util;

import com.elravo.api.NoahSdk;
import com.elravo.api.NoahSdkConfig;

/**
 * The OAID the host app hands the SDK (NoahSdkConfig's outer settings); "" without one.
 */
public class OaidUtil {

    public static String getOAID() {
        NoahSdkConfig config = NoahSdk.getSdkConfig();
        String oaid = config != null && config.getOuterSettings() != null ? config.getOuterSettings().getOAID() : null;
        return oaid != null ? oaid : "";
    }
}
