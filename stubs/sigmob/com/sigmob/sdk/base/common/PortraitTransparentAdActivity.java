// Stand-in for the Sigmob (WindAd) ad SDK: the SDK's transparent portrait ad screen (this stand-in shows full-screen ads in a window instead)
package com.sigmob.sdk.base.common;

import android.app.Activity;

public class PortraitTransparentAdActivity extends Activity {
}
