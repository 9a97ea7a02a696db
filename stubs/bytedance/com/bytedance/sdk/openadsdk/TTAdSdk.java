// Stand-in for the Bytedance (Pangle/CSJ) ad SDK: init and start (both succeed) and the ad manager
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();
    private static volatile TTAdConfig config;
    private static volatile boolean started;

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    /** Starts the SDK; answers success on the main looper, or fail when init was not called. */
    public static void start(Callback callback) {
        adstandin.Main.post(() -> {
            if (config == null) {
                callback.fail(4000, "init not called");
                return;
            }
            started = true;
            callback.success();
        });
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    public interface Callback {
        void success();

        void fail(int code, String message);
    }
}
