package com.elravo.sdk.business.config.server;

/**
 * The account of the SDK with an ad network: app key, app name and secret.
 */
public class AdnInfo {

    private final String adnAppKey;
    private final String adnAppName;
    private final String adnAppSecret;

    public AdnInfo(String adnAppKey, String adnAppName, String adnAppSecret) {
        this.adnAppKey = adnAppKey;
        this.adnAppName = adnAppName;
        this.adnAppSecret = adnAppSecret;
    }

    public String getAdnAppKey() {
        return adnAppKey;
    }

    public String getAdnAppName() {
        return adnAppName;
    }

    public String getAdnAppSecret() {
        return adnAppSecret;
    }
}
