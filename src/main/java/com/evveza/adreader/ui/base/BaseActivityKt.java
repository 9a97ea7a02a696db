package com.evveza.adreader.ui.base;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.evveza.adreader.activity.base.BaseActivity;
import com.evveza.adreader.bean.app.ReadSettingInfo;

import app.bookstore.exchange.ReadSettingManager;

/**
 * Base of the screens written as "layout + initViews": onCreate sets the layout getLayoutId()
 * names and calls initViews(). A screen whose action the app config forbids
 * (setForbiddenAction(true)) tells the user and closes.
 */
public abstract class BaseActivityKt extends BaseActivity {

    private boolean forbiddenAction;

    public abstract int getLayoutId();

    public abstract void initViews();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews();
    }

    /** The app config forbids this screen's action: the user is told and the screen closes. */
    public void setForbiddenAction(boolean forbidden) {
        forbiddenAction = forbidden;
        if (forbidden) {
            showToast("该功能暂不可用");
            finish();
        }
    }

    public boolean isForbiddenAction() {
        return forbiddenAction;
    }

    /** Dims the page while the reader's night mode is on (the reader's own setting). */
    public void initModeNight() {
        ReadSettingInfo info = ReadSettingManager.getInstance().getReadSettingInfo();
        View content = findViewById(android.R.id.content);
        if (content != null) {
            content.setForeground(info != null && info.isNight() ? new ColorDrawable(0x80000000) : null);
        }
    }

    public void showToast(String message) {
        if (message != null && message.length() > 0) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }
}
