// Stand-in for the Tanx (Alimama) ad SDK: the SDK's table-screen ad screen (not started by this stand-in)
package com.alimm.tanx.core.ad.ad.template.rendering.table.screen;

import android.app.Activity;

public class TableScreenPortraitActivity extends Activity {
}
