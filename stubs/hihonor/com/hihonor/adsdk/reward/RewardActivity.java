// Stand-in for the Honor (hihonor) ad SDK: the SDK's reward video screen (not started by this stand-in)
package com.hihonor.adsdk.reward;

import android.app.Activity;

public class RewardActivity extends Activity {
}
