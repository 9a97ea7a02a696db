// Stand-in for the Bytedance (Pangle/CSJ) ad SDK: ad events reported with a code and extra info
package com.bytedance.sdk.openadsdk;

import java.util.Map;

public interface TTAdInteractionListener {
    void onAdEvent(int code, Map<String, Object> info);
}
