// Stand-in for com.miui.zeus.landingpage.sdk (helpers the app calls under obfuscated names): an API ad's download events (the app's app.ad.callback.DownloadListener2 under obfuscated names)
package com.miui.zeus.landingpage.sdk;

import app.ad.callback.DownloadListener2;

public interface by4 extends DownloadListener2 {
    void a();

    void b();

    void c(int progress, long fileSize);

    @Override
    default void onPrepared() {
        a();
    }

    @Override
    default void onCancel() {
        b();
    }

    @Override
    default void onProgress(int progress, long fileSize) {
        c(progress, fileSize);
    }
}
