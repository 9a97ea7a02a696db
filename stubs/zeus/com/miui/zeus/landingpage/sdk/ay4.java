// Stand-in for com.miui.zeus.landingpage.sdk (helpers the app calls under obfuscated names): what a shown API ad reports (the app's app.ad.callback.AdStateListener under obfuscated names)
package com.miui.zeus.landingpage.sdk;

import app.ad.callback.AdStateListener;

public interface ay4 extends AdStateListener {
    void a();

    void b();

    void c();

    void d();

    void e();

    void f();

    void g();

    void h();

    void i();

    void j();

    @Override
    default void onShow() {
        a();
    }

    @Override
    default void onClick() {
        b();
    }

    @Override
    default void onClose() {
        c();
    }

    @Override
    default void onSkip() {
        d();
    }

    @Override
    default void onVideoStart() {
        e();
    }

    @Override
    default void onVideoEnd() {
        f();
    }

    @Override
    default void onRenderSuccess() {
        g();
    }

    @Override
    default void onRenderFail() {
        h();
    }

    @Override
    default void onDownloadStart() {
        i();
    }

    @Override
    default void onDownloadFinish() {
        j();
    }
}
