// Stand-in for the Tanx (Alimama) ad SDK: the SDK's reward video screen (this stand-in shows reward ads in a full-screen window instead)
package com.alimm.tanx.core.ad.ad.template.rendering.reward;

import android.app.Activity;

public class RewardPortraitActivity extends Activity {
}
