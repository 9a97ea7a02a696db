// Stand-in for the Qumeng (AiClk) ad SDK: the compliance data of an advertised app
package com.qumeng.advlib.core;

public class AppInformation {
    public String appVersion;
    private String developers;
    private String permissionProtocolUrl;
    private String privacyProtocolUrl;
    private String functionDescUrl;

    public String getDevelopers() {
        return developers;
    }

    public String getPermissionProtocolUrl() {
        return permissionProtocolUrl;
    }

    public String getPrivacyProtocolUrl() {
        return privacyProtocolUrl;
    }

    public String getFunctionDescUrl() {
        return functionDescUrl;
    }
}
