// Stand-in for the Bytedance (Pangle/CSJ) ad SDK: the SDK's full-screen video screen (this stand-in shows full-screen ads in a window instead)
package com.bytedance.sdk.openadsdk.core.component.reward.activity;

import android.app.Activity;

public class TTFullScreenVideoActivity extends Activity {
}
