// Stand-in for the Qumeng (AiClk) ad SDK: the SDK's reward video screen (this stand-in shows reward ads in a window instead)
package com.qumeng.advlib.ui.front;

import android.app.Activity;

public class InciteADActivity extends Activity {
}
