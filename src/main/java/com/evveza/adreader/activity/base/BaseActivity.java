package com.evveza.adreader.activity.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.evveza.adreader.service.api.UserApi;
import com.evveza.adreader.ui.user.login.wechat.WechatLoginActivity;
import com.evveza.common.eventbus.BusBooleanEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the app's screens: keeps the running state, the floating view shown over the content,
 * the screen-record switch, and the shared login and recharge handling.
 */
public class BaseActivity extends AppCompatActivity {

    /** True between onResume and onPause. */
    public boolean isRunning;
    /** Set after a recharge or login change so the personal page reloads the user on resume. */
    public boolean needRefreshPersonal;

    private FloatingView floatingView;

    /**
     * The screen hears the bus from its first start until it is destroyed; a screen that registers
     * itself in onCreate (MainActivity, after its tabs are built) is not registered again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isRunning = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isRunning = false;
    }

    public Activity getActivity() {
        return this;
    }

    public Context getContext() {
        return this;
    }

    /**
     * The floating view is created on first use and added over the content, at the bottom end.
     */
    public FloatingView getFloatingView() {
        if (floatingView == null) {
            ViewGroup content = findViewById(android.R.id.content);
            if (content == null) {
                return null;
            }
            floatingView = new FloatingView(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
            floatingView.setVisibility(View.GONE);
            content.addView(floatingView, params);
        }
        return floatingView;
    }

    public void setFloatingViewVisibility(int visibility) {
        FloatingView view = getFloatingView();
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public void hideFloatingView() {
        setFloatingViewVisibility(View.GONE);
    }

    public void setFloatViewTheme(int themeId) {
        FloatingView view = getFloatingView();
        if (view != null) {
            view.setFloatViewTheme(themeId);
        }
    }

    /**
     * Forbids screenshots and screen recording of this window while forbid is true.
     */
    public void setScreenRecordForbidden(boolean forbid) {
        if (forbid) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /**
     * Opens the login page; action is the trace of the place that asked for it.
     */
    public void userLoginEvent(String action) {
        WechatLoginActivity.start(this, action, 0);
    }

    /**
     * The WeChat auth answer (bus code 200) carries the auth code, which the server exchanges
     * for the user.
     */
    public void loginByWeChat(int code, String authCode) {
        if (authCode == null || authCode.length() == 0) {
            return;
        }
        UserApi.instance().loginByWechat(this, authCode);
    }

    /**
     * Bus codes 1101 and 1102 tell of a finished purchase, 1104 of coins granted on first login:
     * each changes the user's account.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventResult(BusBooleanEvent event) {
        if (event == null || !event.success) {
            return;
        }
        switch (event.code) {
            case 1101:
            case 1102:
                rechargeSuccess();
                break;
            case 1104:
                needRefreshPersonal = true;
                break;
            default:
                break;
        }
    }

    public void rechargeSuccess() {
        needRefreshPersonal = true;
    }

    public void resumeStatic() {
    }

    /**
     * A small floating entry shown over the content; its colours follow the reading theme.
     */
    public static class FloatingView extends FrameLayout {

        public FloatingView(Context context) {
            super(context);
            setFloatViewTheme(2);
        }

        public void hide() {
            setVisibility(View.GONE);
        }

        /** Theme 6 is the night theme; any other theme is a day theme. */
        public void setFloatViewTheme(int themeId) {
            setBackgroundColor(themeId == 6 ? Color.parseColor("#2B2B2B") : Color.parseColor("#F5F5F5"));
        }
    }
}
