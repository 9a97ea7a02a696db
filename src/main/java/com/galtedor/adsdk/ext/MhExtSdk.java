package com.galtedor.adsdk.ext;

import com.galtedor.adsdk.ext.util.LogUtil;

/** Shared pieces of the ext loaders (the networks the Galtedor SDK fills from). */
public final class MhExtSdk {

    private MhExtSdk() {
    }

    /** Debug-only info log. */
    public static void logi(String tag, String msg) {
        LogUtil.info(tag, msg);
    }
}
