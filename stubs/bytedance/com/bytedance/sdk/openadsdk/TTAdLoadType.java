// Stand-in for the Bytedance (Pangle/CSJ) ad SDK: how an ad is loaded
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    LOAD, PRELOAD
}
