// Stand-in for the Bytedance (Pangle/CSJ) ad SDK: makes the loaders
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    private volatile int themeStatus;

    public TTAdNative createAdNative(Context context) {
        return new PlainTTAdNative(context);
    }

    /** 1: night theme, 0: day theme. */
    public void setThemeStatus(int themeStatus) {
        this.themeStatus = themeStatus;
    }

}
