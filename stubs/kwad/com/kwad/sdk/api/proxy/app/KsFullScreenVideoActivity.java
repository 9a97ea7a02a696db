// Stand-in for the Kuaishou (kwad) ad SDK: the SDK's full-screen video screen (not started by this stand-in)
package com.kwad.sdk.api.proxy.app;

import android.app.Activity;

public class KsFullScreenVideoActivity extends Activity {
}
