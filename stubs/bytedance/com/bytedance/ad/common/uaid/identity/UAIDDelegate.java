// Stand-in for the Bytedance conversion/analytics/crash SDKs: the carrier unified-ad-id lookup: no such id is available here, so the answer is always empty
package com.bytedance.ad.common.uaid.identity;

import android.content.Context;

import java.util.Collections;
import java.util.Map;

public enum UAIDDelegate {
    INSTANCE;

    /** Looks up the unified ad id; the callback (if any) gets an empty map on the main looper. */
    public void getUAIDInfoAsync(Context context, UAIDCallback callback) {
        if (callback != null) {
            adstandin.Main.post(() -> callback.onResult(Collections.emptyMap()));
        }
    }

    public interface UAIDCallback {
        void onResult(Map<String, String> uaidInfo);
    }
}
