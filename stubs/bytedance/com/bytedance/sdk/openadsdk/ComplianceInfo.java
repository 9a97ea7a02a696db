// Stand-in for the Bytedance (Pangle/CSJ) ad SDK: the compliance data of a download ad
package com.bytedance.sdk.openadsdk;

import java.util.Map;

public interface ComplianceInfo {
    String getAppName();

    String getDeveloperName();

    String getAppVersion();

    Map<String, String> getPermissionsMap();

    String getPrivacyUrl();

    String getPermissionUrl();

    String getFunctionDescUrl();
}
