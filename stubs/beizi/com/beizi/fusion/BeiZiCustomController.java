// Stand-in for the BeiZi (fusion) ad SDK: what the app lets the SDK read
package com.beizi.fusion;

public class BeiZiCustomController {
    public String getDevOaid() {
        return null;
    }

    public boolean isCanUseGaid() {
        return true;
    }

    public boolean isCanUseOaid() {
        return true;
    }

    public boolean isCanUsePhoneState() {
        return true;
    }

    public boolean isCanUseLocation() {
        return true;
    }

    public String getOaidVersion() {
        return null;
    }
}
