// Stand-in for the Tanx (Alimama) ad SDK: the UI entry: init and the manager
package com.alimm.tanx.ui;

import android.app.Application;

import com.alimm.tanx.core.TanxCoreManager;
import com.alimm.tanx.core.TanxCoreSdk;
import com.alimm.tanx.core.TanxInitListener;
import com.alimm.tanx.core.config.TanxConfig;

public final class TanxSdk {
    private TanxSdk() {
    }

    public static void init(Application app, TanxConfig config, TanxInitListener listener) {
        TanxCoreSdk.init(app, config, listener);
    }

    public static TanxCoreManager getSDKManager() {
        return TanxCoreSdk.getSDKManager();
    }
}
