// Stand-in for com.miui.zeus.landingpage.sdk (helpers the app calls under obfuscated names): the app's shared Gson (app.core.data.JsonUtil.JSON)
package com.miui.zeus.landingpage.sdk;

import com.google.gson.Gson;

import app.core.data.JsonUtil;

public final class ap0 {
    public static final Gson b = JsonUtil.JSON;

    private ap0() {
    }
}
