// Stand-in for com.miui.zeus.landingpage.sdk (helpers the app calls under obfuscated names): an API ad's video events (the app's app.ad.callback.DownloadProgressListener under obfuscated names)
package com.miui.zeus.landingpage.sdk;

import app.ad.callback.DownloadProgressListener;

public interface dy4 extends DownloadProgressListener {
    void a();

    void b();

    /** Play progress (position, total, percent). */
    void c(long position, long total, long percent);

    /** Playing started (by the user, or by itself). */
    void d(boolean manual);

    void e();

    void f();

    void onMute();

    @Override
    default void onResume() {
    }

    @Override
    default void onProgress(long position, long total, long percent) {
        c(position, total, percent);
    }

    @Override
    default void onPlay(boolean auto) {
        d(auto);
    }

    /** Playing started (the app's video view reports it so). */
    @Override
    default void onCancel() {
        a();
    }

    /** The video was replayed (the app's video view reports it so). */
    @Override
    default void onInstalled() {
        b();
    }

    @Override
    default void onStart() {
        e();
    }

    @Override
    default void onStop() {
        f();
    }
}
