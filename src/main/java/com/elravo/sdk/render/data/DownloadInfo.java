/*
 * Plain data holder for an ad's download details; templates attach it to component DTOs, which
 * read its URL, package name and direct-download flag.
 */
package com.elravo.sdk.render.data;

import androidx.annotation.Nullable;

import com.elravo.api.DownloadApkInfo;

public class DownloadInfo {
    @Nullable
    public String appName;
    @Nullable
    public String title;
    @Nullable
    public String subtitle;
    @Nullable
    public String iconUrl;
    @Nullable
    public String packageName;
    public String downloadUrl;
    public boolean directDownload;
    public String sourceKey;
    public DownloadApkInfo apkInfo;
}
