// Stand-in for the OPPO (opos) mobile ad SDK: the SDK's video ad screen (not started by this stand-in)
package com.opos.mobad.activity;

import android.app.Activity;

public class VideoActivity extends Activity {
}
