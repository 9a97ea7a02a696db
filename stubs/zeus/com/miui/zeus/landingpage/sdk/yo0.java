// Stand-in for com.miui.zeus.landingpage.sdk (helpers the app calls under obfuscated names): hands out the settings tables (the app's ServiceLocator)
package com.miui.zeus.landingpage.sdk;

import app.base.service.ServiceLocator;

public final class yo0 {
    public static final yo0 a = new yo0();

    private yo0() {
    }

    public <T> T b(Class<T> type) {
        return ServiceLocator.instance.get(type);
    }
}
