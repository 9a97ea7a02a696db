package com.evveza.thirdparty.api.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The app a download ad of an API source installs, as the source describes it: the source (cp),
 * the app's name, developer, version, package, the URLs of its permission list and privacy
 * policy, the permissions by name, its introduction (URL or text) and the APK size in bytes.
 */
public class ApiAppInfo implements Serializable {

    public String cp;
    public String appName;
    public String authorName;
    public String versionName;
    public String permissionsUrl;
    public String privacyAgreement;
    public String packageName;
    /**
     * Never null: a null map given to the constructor leaves it empty.
     */
    public Map<String, String> permissionsMap = new HashMap<>();
    public String introduceUrl;
    public String introduceText;
    public long apkSize;

    public ApiAppInfo(String cp, String appName, String authorName, String versionName, String permissionsUrl,
                      String privacyAgreement, String packageName, Map<String, String> permissionsMap) {
        this.cp = cp;
        this.appName = appName;
        this.authorName = authorName;
        this.versionName = versionName;
        this.permissionsUrl = permissionsUrl;
        this.privacyAgreement = privacyAgreement;
        this.packageName = packageName;
        if (permissionsMap != null) {
            this.permissionsMap.putAll(permissionsMap);
        }
    }

    public void setIntroduceUrl(String introduceUrl) {
        this.introduceUrl = introduceUrl;
    }

    public void setIntroduceText(String introduceText) {
        this.introduceText = introduceText;
    }

    public void setApkSize(long apkSize) {
        this.apkSize = apkSize;
    }
}
