// Stand-in for the Sigmob (WindAd) ad SDK: the compliance data of an advertised app
package com.sigmob.windad.natives;

public interface AdAppInfo {
    String getAppName();

    String getAuthorName();

    String getVersionName();

    String getPermissionsUrl();

    String getPermissions();

    String getPrivacyAgreementUrl();

    String getDescriptionUrl();

    String getDescription();

    long getAppSize();
}
