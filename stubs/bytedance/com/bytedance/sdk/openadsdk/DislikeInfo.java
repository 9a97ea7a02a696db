// Stand-in for the Bytedance (Pangle/CSJ) ad SDK: the dislike options of an ad
package com.bytedance.sdk.openadsdk;

public interface DislikeInfo {
}
