// Stand-in for the JD (JADYun) ad SDK: what the app lets the SDK read
package com.jd.ad.sdk.bl.initsdk;

public abstract class JADPrivateController {
    public String getOaid() {
        return null;
    }

    public boolean isCanUseLocation() {
        return true;
    }
}
