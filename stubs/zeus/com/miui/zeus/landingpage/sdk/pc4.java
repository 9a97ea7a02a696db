// Stand-in for com.miui.zeus.landingpage.sdk (helpers the app calls under obfuscated names): shows a toast (the app's ToastUtil2)
package com.miui.zeus.landingpage.sdk;

import android.content.Context;

import app.reader.core.view.ToastUtil2;

public final class pc4 {
    private pc4() {
    }

    public static void g(Context context, String message, int duration) {
        ToastUtil2.show(context, message, duration);
    }
}
