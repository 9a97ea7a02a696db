// Stand-in for the Baidu mobile ad SDK (mobads): the SDK's reward video screen (this stand-in shows reward ads in a window instead)
package com.baidu.mobads.sdk.api;

import android.app.Activity;

public class MobRewardVideoActivity extends Activity {
}
