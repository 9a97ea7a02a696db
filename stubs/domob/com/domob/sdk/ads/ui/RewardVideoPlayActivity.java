// Stand-in for the Domob ad SDK: the SDK's reward video screen (not started by this stand-in)
package com.domob.sdk.ads.ui;

import android.app.Activity;

public class RewardVideoPlayActivity extends Activity {
}
