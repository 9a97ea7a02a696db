package com.elravo.api;

/**
 * Details of the app that a download ad installs, as the ad server gives them. The SDK reads the
 * fields by name, so they stay public.
 */
public class DownloadApkInfo {

    public String appName;
    public String authorName;
    public String versionName;
    public String permissionUrl;
    public String privacyAgreementUrl;
    public String functionDescUrl;
    public long fileSize;
}
