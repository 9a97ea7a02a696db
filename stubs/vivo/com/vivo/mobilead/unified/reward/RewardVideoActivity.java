// Stand-in for the vivo ad SDK: the SDK's reward video screen (this stand-in shows reward ads in a window instead)
package com.vivo.mobilead.unified.reward;

import android.app.Activity;

public class RewardVideoActivity extends Activity {
}
