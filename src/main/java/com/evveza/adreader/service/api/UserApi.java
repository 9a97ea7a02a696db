package com.evveza.adreader.service.api;

import android.content.Context;

import com.evveza.adreader.service.api.base.ApiEngine;
import com.evveza.common.eventbus.BusBooleanEvent;
import com.evveza.common.http.base.ApiListener;
import com.evveza.common.http.base.ApiResponse;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

/**
 * The user's server calls: VIP state, account (coins, cash), the user's IP and WeChat login.
 * The VIP and account answers are handed on as the server sent them: nothing here makes a user
 * VIP.
 */
public class UserApi {

    private static final UserApi INSTANCE = new UserApi();

    /** The user's IP as the server last saw it. */
    private volatile String userIp = "";

    public static UserApi instance() {
        return INSTANCE;
    }

    /** Answers (code, data) with the VIP info of the user (for the book when bookId is not 0). */
    public void getUserVipInfo(Context context, int bookId, ApiEngine.ResultCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("bookId", String.valueOf(bookId));
        ApiEngine.postPath("/user/vip/info", params, resultListener(callback));
    }

    /** Answers (code, data) with the user's account; from tells which page asked. */
    public void getUserAccountInfo(Context context, ApiEngine.ResultCallback callback, int from) {
        HashMap<String, String> params = new HashMap<>();
        params.put("from", String.valueOf(from));
        ApiEngine.postPath("/user/account/info", params, resultListener(callback));
    }

    public void getUserIp(Context context) {
        ApiEngine.postPath("/user/ip", new HashMap<>(), new ApiListener() {
            @Override
            public void onResponse(ApiResponse response) {
                if (response.getCode() == 0 && response.getData() != null) {
                    userIp = String.valueOf(response.getData());
                }
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
    }

    public String getLastUserIp() {
        return userIp;
    }

    /**
     * Exchanges the WeChat auth code for the user; the screens hear the outcome on the bus
     * (code 100 logged in, 101 failed).
     */
    public void loginByWechat(Context context, String authCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("code", authCode);
        ApiEngine.postPath("/user/login/wechat", params, new ApiListener() {
            @Override
            public void onResponse(ApiResponse response) {
                EventBus.getDefault().post(new BusBooleanEvent(response.getCode() == 0 ? 100 : 101, true));
            }

            @Override
            public void onFailure(int code, String message) {
                EventBus.getDefault().post(new BusBooleanEvent(101, true));
            }
        });
    }

    static ApiListener resultListener(ApiEngine.ResultCallback callback) {
        return new ApiListener() {
            @Override
            public void onResponse(ApiResponse response) {
                if (callback != null) {
                    callback.onResult(response.getCode(), response.getData());
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (callback != null) {
                    callback.onResult(code, null);
                }
            }
        };
    }
}
