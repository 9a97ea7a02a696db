// Stand-in for com.miui.zeus.landingpage.sdk (helpers the app calls under obfuscated names): an API ad's video events (the app's app.ad.callback.DownloadProgressListener; the app's video view reports playing started as onCancel and a replay as onInstalled)
package com.miui.zeus.landingpage.sdk;

import app.ad.callback.DownloadProgressListener;

public interface dy4 extends DownloadProgressListener {
    void onMute();

    @Override
    default void onResume() {
    }
}
