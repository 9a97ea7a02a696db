// Stand-in for the JD (JADYun) ad SDK: init: records the settings
package com.jd.ad.sdk.bl.initsdk;

import android.content.Context;

public final class JADYunSdk {
    private static volatile JADYunSdkConfig config;

    private JADYunSdk() {
    }

    public static void init(Context context, JADYunSdkConfig sdkConfig) {
        config = sdkConfig;
    }
}
