package com.evveza.adreader.service.api;

import android.content.Context;

import com.evveza.adreader.service.api.base.ApiEngine;
import com.evveza.common.http.base.ApiListener;

import java.util.HashMap;

/**
 * The app's basic info (switches, tabs, popup caps): see AppBasicInfo.
 */
public class AppApi {

    private static final AppApi INSTANCE = new AppApi();

    public static AppApi instance() {
        return INSTANCE;
    }

    public void getAppInfo(Context context, ApiListener listener) {
        ApiEngine.postPath("/app/info", new HashMap<>(), listener);
    }
}
