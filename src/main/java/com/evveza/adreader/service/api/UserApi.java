package com.evveza.adreader.service.api;

import android.content.Context;
import android.text.TextUtils;

import com.evveza.adreader.service.api.action.ActionUrl;
import com.evveza.adreader.service.api.base.ApiEngine;
import com.evveza.common.eventbus.BusBooleanEvent;
import com.evveza.common.http.base.ApiListener;
import com.evveza.common.http.base.ApiResponse;

import org.greenrobot.eventbus.EventBus;

import com.evveza.adreader.bean.read.UserAcctBean;
import com.evveza.adreader.model.UserVipInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;

import app.cache.BookSourceHolder;
import app.cache.login.LoginUserInfo;
import app.db.entity.UserSession;
import app.reader.manager.AccountManager;

/**
 * The user's server calls: VIP state, account (coins, cash), the user's IP, WeChat login and
 * sign-out.
 * The VIP and account answers are handed on as the server sent them; the VIP end the server
 * answers is recorded, nothing here makes a user VIP of its own.
 */
public class UserApi {
    private static volatile UserAcctBean lastAccount;


    private static final UserApi INSTANCE = new UserApi();

    /** The user's IP as the server last saw it. */
    private volatile String userIp = "";

    public static UserApi instance() {
        return INSTANCE;
    }

    /**
     * Answers (code, data) with the VIP info of the user (for the book when bookId is not 0); the
     * answered VIP end (vipEndTime) is recorded first, for every caller (UserSession).
     */
    public void getUserVipInfo(Context context, int bookId, ApiEngine.ResultCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("bookId", String.valueOf(bookId));
        ApiEngine.postPath("/user/vip/info", params, resultListener((code, data) -> {
            UserVipInfo info = code == 0 ? ApiEngine.convert(data, UserVipInfo.class) : null;
            if (info != null && !TextUtils.isEmpty(info.getVipEndTime())) {
                try {
                    UserSession.setVipEndTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(info.getVipEndTime()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            if (callback != null) {
                callback.onResult(code, data);
            }
        }));
    }

    /** Answers (code, data) with the user's account; from tells which page asked. */
    public void getUserAccountInfo(Context context, ApiEngine.ResultCallback callback, int from) {
        HashMap<String, String> params = new HashMap<>();
        params.put("from", String.valueOf(from));
        ApiEngine.postPath("/user/account/info", params, resultListener((code, data) -> {
            if (code == 0 && data != null) {
                UserAcctBean account = ApiEngine.convert(data, UserAcctBean.class);
                if (account != null) {
                    lastAccount = account;
                }
            }
            if (callback != null) {
                callback.onResult(code, data);
            }
        }));
    }

    /**
     * Exchanges coins for a level (action 102, as the exchange presenter sends it): id of the
     * exchange, levelId of the level; mallRecharge 1, 2, 6, 7 send source 22, 21, 32, 33. The server
     * decides; callback gets (code, message) on the main thread, code 0 = exchanged, and on success
     * the account is fetched again.
     */
    public void exchangeCoins(Context context, String id, String levelId, int mallRecharge, ApiEngine.ResultCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        switch (mallRecharge) {
            case 1:
                params.put("source", "22");
                break;
            case 2:
                params.put("source", "21");
                break;
            case 6:
                params.put("source", "32");
                break;
            case 7:
                params.put("source", "33");
                break;
            default:
                break;
        }
        params.put("levelId", levelId);
        String url = ActionUrl.getUrl(context, 102, new HashMap<>());
        ApiEngine.postFormASync(context, url, params, new ApiListener() {
            @Override
            public void onResponse(ApiResponse response) {
                if (response.getCode() == 0) {
                    getUserAccountInfo(context, null, 34);
                }
                if (callback != null) {
                    callback.onResult(response.getCode(), response.getMsg());
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (callback != null) {
                    callback.onResult(code == 0 ? -1 : code, message);
                }
            }
        });
    }

    /** The account of the last successful getUserAccountInfo, or null before one answered. */
    public UserAcctBean getLastAccount() {
        return lastAccount;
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
     * Exchanges the WeChat auth code for the user, who is stored as the signed-in user
     * (UserSession, account type 1: WeChat); the screens hear the outcome on the bus (code 100
     * logged in, 101 failed).
     */
    public void loginByWechat(Context context, String authCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("code", authCode);
        ApiEngine.postPath("/user/login/wechat", params, new ApiListener() {
            @Override
            public void onResponse(ApiResponse response) {
                LoginUserInfo user = response.getCode() == 0 ? ApiEngine.convert(response.getData(), LoginUserInfo.class) : null;
                if (user != null && !TextUtils.isEmpty(user.userId)) {
                    UserSession.setUser(user.userId, user.userKey, 1);
                }
                EventBus.getDefault().post(new BusBooleanEvent(UserSession.isLogin() ? 100 : 101, true));
            }

            @Override
            public void onFailure(int code, String message) {
                EventBus.getDefault().post(new BusBooleanEvent(101, true));
            }
        });
    }

    /**
     * Signs the user out: the device signs in again as the guest (action 7, as the splash does) and
     * the screens hear it on the bus (code 106, guest login).
     */
    public void logout(Context context) {
        UserSession.setUser("", "", 0);
        HashMap<String, String> params = new HashMap<>();
        params.put("oaid", AccountManager.getInstance().getAccountInfo().getOaid());
        ApiEngine.postFormASync(context, ActionUrl.getUrl(context, 7, params), params, new ApiListener() {
            @Override
            public void onResponse(ApiResponse response) {
                LoginUserInfo guest = response.getCode() == 0 ? ApiEngine.convert(response.getData(), LoginUserInfo.class) : null;
                if (guest != null) {
                    BookSourceHolder.INSTANCE.saveLoginUserInfo(guest);
                }
                EventBus.getDefault().post(new BusBooleanEvent(106, true));
            }

            @Override
            public void onFailure(int code, String message) {
                EventBus.getDefault().post(new BusBooleanEvent(106, true));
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
