// Stand-in for com.miui.zeus.landingpage.sdk (helpers the app calls under obfuscated names): the float-coin settings table (the app's app.conf.AdFloatCoinConfig under its obfuscated accessor names)
package com.miui.zeus.landingpage.sdk;

public interface c15 {
    /** Last exposed read time ("date_seconds"). */
    String a();

    /** Sets the exposed count ("date_count"). */
    void b(String exposedCount);

    /** Received coin count ("date_count"). */
    String c();

    /** Sets the received coin count. */
    void d(String receivedCoinCount);

    /** Sets the last exposed read time. */
    void e(String lastExposedReadTime);

    /** Exposed count. */
    String f();
}
