// Stand-in for com.miui.zeus.landingpage.sdk (helpers the app calls under obfuscated names): an API ad's install events (the app's app.ad.callback.InstallListener under obfuscated names)
package com.miui.zeus.landingpage.sdk;

import app.ad.callback.InstallListener;

public interface cy4 extends InstallListener {
    void b();

    void c();

    void d();

    @Override
    default void onStart() {
        b();
    }

    @Override
    default void onInstallEnd() {
        c();
    }

    @Override
    default void onCancel() {
        d();
    }
}
