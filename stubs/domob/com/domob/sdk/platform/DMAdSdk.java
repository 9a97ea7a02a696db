// Stand-in for the Domob ad SDK: init and splash loading: the load answers with a plain splash made from the code id
package com.domob.sdk.platform;

import android.content.Context;

import com.domob.sdk.common.config.DMAdConfig;
import com.domob.sdk.common.config.DMConfig;
import com.domob.sdk.platform.interfaces.ad.DMSplashAdListener;
import com.domob.sdk.platform.interfaces.ad.DMTemplateAd;

public final class DMAdSdk {
    private static final DMAdSdk INSTANCE = new DMAdSdk();
    private volatile DMConfig config;

    private DMAdSdk() {
    }

    public static DMAdSdk getInstance() {
        return INSTANCE;
    }

    public void init(Context context, DMConfig dmConfig) {
        this.config = dmConfig;
    }

    public void loadSplashAdTemplate(Context context, DMAdConfig adConfig, DMSplashAdListener listener) {
        adstandin.Main.post(() -> {
            String codeId = adConfig == null ? null : adConfig.getCodeId();
            if (codeId == null || codeId.isEmpty() || context == null) {
                listener.onLoadFail(1, "code id is empty");
                return;
            }
            listener.onLoadSuccess(new DMTemplateAd(context, codeId, listener));
        });
    }
}
