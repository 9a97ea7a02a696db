package com.evveza.adreader.wxapi;

import android.app.Activity;
import android.content.Context;

import com.evveza.common.eventbus.BusStringEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Stand-in for the WeChat sign-in SDK, which cannot be had: the app registers with it, and a
 * sign-in request answers as a user who cancels (bus code 200 with no auth code), unless a test
 * sets the auth code with {@link #setTestAuthCode(String)}.
 */
public class WechatApi {

    private static final WechatApi INSTANCE = new WechatApi();

    private Context appContext;
    private String testAuthCode;

    public static WechatApi getInstance() {
        return INSTANCE;
    }

    public void registerApp(Activity activity) {
        appContext = activity.getApplicationContext();
    }

    public boolean isRegistered() {
        return appContext != null;
    }

    /** Asks WeChat for an auth code; the answer comes as BusStringEvent(200, code). */
    public void sendAuth(String trace) {
        EventBus.getDefault().post(new BusStringEvent(200, testAuthCode));
    }

    /** For tests: the auth code the next sign-in answers with; null answers as a cancel. */
    public void setTestAuthCode(String code) {
        testAuthCode = code;
    }
}
