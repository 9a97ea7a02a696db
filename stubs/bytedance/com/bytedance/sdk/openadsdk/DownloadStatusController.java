// Stand-in for the Bytedance (Pangle/CSJ) ad SDK: controls an app download
package com.bytedance.sdk.openadsdk;

public interface DownloadStatusController {
}
