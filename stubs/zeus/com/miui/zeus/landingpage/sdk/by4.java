// Stand-in for com.miui.zeus.landingpage.sdk (helpers the app calls under obfuscated names): an API ad's download events (the app's app.ad.callback.DownloadListener2)
package com.miui.zeus.landingpage.sdk;

import app.ad.callback.DownloadListener2;

public interface by4 extends DownloadListener2 {
}
