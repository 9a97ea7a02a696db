package com.evveza.adreader.ui.user.login.wechat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evveza.adreader.activity.base.BaseActivity;
import com.evveza.adreader.wxapi.WechatApi;

/**
 * The login page: signs in with WeChat. The WeChat answer arrives as bus code 200 and is
 * handled by the screens (BaseActivity.loginByWeChat); this page closes once it asked.
 */
public class WechatLoginActivity extends BaseActivity {

    public static final String EXTRA_TRACE = "trace";

    /**
     * @param requestCode the request code when context is an activity that waits for the result
     *                    (0 or RESULT_CANCELED when it does not)
     */
    public static void start(Context context, String trace, int requestCode) {
        Intent intent = new Intent(context, WechatLoginActivity.class);
        intent.putExtra(EXTRA_TRACE, trace);
        if (context instanceof Activity && requestCode > 0) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setGravity(Gravity.CENTER);
        Button login = new Button(this);
        login.setText("微信登录");
        login.setOnClickListener(v -> {
            WechatApi api = WechatApi.getInstance();
            if (!api.isRegistered()) {
                api.registerApp(this);
            }
            api.sendAuth(getIntent().getStringExtra(EXTRA_TRACE));
            setResult(RESULT_CANCELED);
            finish();
        });
        root.addView(login);
        setContentView(root);
    }
}
