// Stand-in for the Domob ad SDK: init, splash, native and reward video loading: each load answers with plain ads made from the code id
package com.domob.sdk.platform;

import android.content.Context;

import com.domob.sdk.common.config.DMAdConfig;
import com.domob.sdk.common.config.DMConfig;
import com.domob.sdk.platform.interfaces.ad.DMRewardAd;
import com.domob.sdk.platform.interfaces.ad.DMRewardAdListener;
import com.domob.sdk.platform.interfaces.ad.DMSplashAdListener;
import com.domob.sdk.platform.interfaces.ad.DMTemplateAd;
import com.domob.sdk.platform.interfaces.nativead.DMNativeAd;
import com.domob.sdk.platform.interfaces.nativead.DMNativeAdListener;
import com.domob.sdk.platform.interfaces.nativead.PlainDMNativeAd;

import java.util.ArrayList;
import java.util.List;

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

    /** Answers with the config's ad count of plain native ads made from the code id. */
    public void loadNativeAd(Context context, DMAdConfig adConfig, DMNativeAdListener listener) {
        adstandin.Main.post(() -> {
            String codeId = adConfig == null ? null : adConfig.getCodeId();
            if (codeId == null || codeId.isEmpty() || context == null) {
                listener.onLoadFail(1, "code id is empty");
                return;
            }
            List<DMNativeAd> ads = new ArrayList<>();
            for (int i = 0; i < adConfig.getAdCount(); i++) {
                ads.add(new PlainDMNativeAd(codeId));
            }
            listener.onLoadSuccess(ads);
        });
    }

    /** Answers with one plain reward video made from the code id. */
    public void loadRewardVideoAd(Context context, DMAdConfig adConfig, DMRewardAdListener listener) {
        adstandin.Main.post(() -> {
            String codeId = adConfig == null ? null : adConfig.getCodeId();
            if (codeId == null || codeId.isEmpty() || context == null) {
                listener.onLoadFail(1, "code id is empty");
                return;
            }
            listener.onLoadSuccess(new DMRewardAd(codeId));
        });
    }
}
