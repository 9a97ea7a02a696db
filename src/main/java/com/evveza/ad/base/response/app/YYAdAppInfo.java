/*
 * Serializable holder for details of an app promoted by an ad. The constructor sets the cp, name,
 * author, version and package. The introduction, permissions, privacy and permission links and APK
 * size are filled later through setters or the public fields.
 */
package com.evveza.ad.base.response.app;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import ad.nativeutil.NativeAdUtils;

public class YYAdAppInfo implements Serializable {

    public String cp;
    public String appName;
    public String authorName;
    public String versionName;
    public String packageName;
    public String introduce;
    /**
     * Created once and refilled in place by setPermissionsMap, so it stays non-null unless a
     * caller assigns the field directly.
     */
    public Map<String, String> permissionsMap = new HashMap<>();
    public boolean introduceTxt;
    public String permissionsUrl;
    public String privacyAgreement;

    //下载APK的文件大小
    public String apkSize;

    public YYAdAppInfo(String cp, String appName, String authorName, String versionName, String packageName) {
        this.cp = cp;
        this.appName = appName;
        this.authorName = authorName;
        this.versionName = versionName;
        this.packageName = packageName;
    }

    public void setApkSize(String apkSize) {
        this.apkSize = apkSize;
    }

    public void setApkSizeBytes(long size) {
        // Converts bytes to megabytes before formatting, for example 5,242,880 bytes gives 5.0,
        // which goes to formatOneDecimal with the pattern "0.0"; no unit is appended here.
        float mb = size / 1024f / 1024f;
        this.apkSize = NativeAdUtils.formatOneDecimal(mb, "0.0");
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setIntroduceTxt(boolean introduceTxt) {
        this.introduceTxt = introduceTxt;
    }

    public void setPermissionsMap(Map<String, String> map) {
        // Copies the entries instead of keeping the caller's map; a null argument leaves the map
        // empty.
        permissionsMap.clear();
        if (map == null) return;
        permissionsMap.putAll(map);
    }

    public void setPermissionsUrl(String permissionsUrl) {
        this.permissionsUrl = permissionsUrl;
    }

    public void setPrivacyAgreement(String privacyAgreement) {
        this.privacyAgreement = privacyAgreement;
    }


}
