// Stand-in for the Tencent GDT (Youlianghui) ad SDK: the SDK's portrait ad screen (this stand-in shows full-screen ads in a window instead)
package com.qq.e.ads;

import android.app.Activity;

public class PortraitADActivity extends Activity {
}
