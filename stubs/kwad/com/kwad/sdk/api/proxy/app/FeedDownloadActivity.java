// Stand-in for the Kuaishou (kwad) ad SDK: the SDK's download screen (not started by this stand-in)
package com.kwad.sdk.api.proxy.app;

import android.app.Activity;

public class FeedDownloadActivity extends Activity {
}
