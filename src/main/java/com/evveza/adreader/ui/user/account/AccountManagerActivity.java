package com.evveza.adreader.ui.user.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evveza.adreader.activity.base.BaseActivity;
import com.evveza.adreader.service.api.UserApi;

import app.db.entity.UserSession;

/**
 * The user's account: the user id and the login state, with a login button for guests and a
 * sign-out button for a signed-in user.
 */
public class AccountManagerActivity extends BaseActivity {

    public static void start(Activity activity, String userId, String userToken) {
        Intent intent = new Intent(activity, AccountManagerActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("userToken", userToken);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("账号管理");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView id = new TextView(this);
        id.setText("ID：" + getIntent().getStringExtra("userId"));
        root.addView(id);
        TextView state = new TextView(this);
        boolean login = UserSession.isLogin();
        state.setText(login ? "已登录" : "游客");
        root.addView(state);
        Button button = new Button(this);
        button.setText(login ? "退出登录" : "登录");
        button.setOnClickListener(v -> {
            if (login) {
                UserApi.instance().logout(this);
                finish();
            } else {
                userLoginEvent("2-10-1");
            }
        });
        root.addView(button);
        setContentView(root);
    }
}
