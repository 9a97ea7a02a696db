package com.torvalia.adsdk.lib.model;

import org.json.JSONObject;

/**
 * The app a download ad installs, as the ad server describes it.
 */
public class AppInfo {

    private String name;
    private String package_name;
    private String icon_url;
    private String appVersion;
    private String developers;
    private String permissionProtocolUrl;
    public String privacyProtocolUrl;
    public String functionDescUrl;
    private long size;

    public static AppInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        AppInfo info = new AppInfo();
        info.name = json.optString("name", null);
        info.package_name = json.optString("package_name", null);
        info.icon_url = json.optString("icon_url", null);
        info.appVersion = json.optString("app_version", null);
        info.developers = json.optString("developers", null);
        info.permissionProtocolUrl = json.optString("permission_protocol_url", null);
        info.privacyProtocolUrl = json.optString("privacy_protocol_url", null);
        info.functionDescUrl = json.optString("function_desc_url", null);
        info.size = json.optLong("size");
        return info;
    }

    public String getName() {
        return name;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getDevelopers() {
        return developers;
    }

    public String getPermissionProtocolUrl() {
        return permissionProtocolUrl;
    }

    public long getSize() {
        return size;
    }
}
