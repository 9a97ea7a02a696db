// Stand-in for the Tencent GDT (Youlianghui) ad SDK: the SDK's portrait reward video screen (this stand-in shows reward ads in a window instead)
package com.qq.e.ads;

import android.app.Activity;

public class RewardvideoPortraitADActivity extends Activity {
}
