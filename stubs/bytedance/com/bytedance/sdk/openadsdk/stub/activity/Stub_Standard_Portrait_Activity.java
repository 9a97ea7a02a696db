// Stand-in for the Bytedance (Pangle/CSJ) ad SDK: the SDK's portrait ad screen (this stand-in shows full-screen ads in a window instead)
package com.bytedance.sdk.openadsdk.stub.activity;

import android.app.Activity;

public class Stub_Standard_Portrait_Activity extends Activity {
}
