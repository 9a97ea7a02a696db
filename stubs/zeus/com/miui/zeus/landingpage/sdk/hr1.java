// Stand-in for com.miui.zeus.landingpage.sdk (helpers the app calls under obfuscated names): what a coin-reward ad reports
package com.miui.zeus.landingpage.sdk;

public interface hr1 {
    /** The ad was exposed. */
    void onAdExposed();

    /** The ad was clicked. */
    void e(e31 ad);

    /** The ad is showing. */
    void c();

    void onAdClose();

    /** The exposure counted: the coin reward is due. */
    void s0();

    void onError(int code, String msg);
}
