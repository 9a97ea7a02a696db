// Stand-in for the Bytedance (Pangle/CSJ) ad SDK: the dislike dialog of an ad
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
    }
}
