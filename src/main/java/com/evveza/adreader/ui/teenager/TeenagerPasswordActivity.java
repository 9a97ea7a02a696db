package com.evveza.adreader.ui.teenager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evveza.adreader.activity.EvveZaApplication;
import com.evveza.adreader.activity.base.BaseActivity;
import com.evveza.common.database.DefaultKV;

/**
 * The teen mode's password: asked after the daily reading time in teen mode is used up
 * (check), or to leave teen mode (verify). The right password answers RESULT_OK, and a check
 * then starts the reading time again; backing out answers RESULT_CANCELED.
 */
public class TeenagerPasswordActivity extends BaseActivity {

    /** Where the teen mode's password is kept. */
    public static final String KEY_PASSWORD = "key_teen_password";
    private static final String EXTRA_MODE = "mode";
    private static final int MODE_CHECK = 1;
    private static final int MODE_VERIFY = 2;

    public static void launchCheck(Activity activity, int requestCode, int displayMode) {
        Intent intent = new Intent(activity, TeenagerPasswordActivity.class);
        intent.putExtra(EXTRA_MODE, MODE_CHECK);
        intent.putExtra("displayMode", displayMode);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void launchVerify(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, TeenagerPasswordActivity.class);
        intent.putExtra(EXTRA_MODE, MODE_VERIFY);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Whether password is the teen mode's password (there is none while none was set). */
    public static boolean isPassword(String password) {
        String stored = DefaultKV.getInstance(EvveZaApplication.getContext()).getValue(KEY_PASSWORD, "");
        return stored != null && stored.length() > 0 && stored.equals(password);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean check = getIntent().getIntExtra(EXTRA_MODE, MODE_VERIFY) == MODE_CHECK;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView tip = new TextView(this);
        tip.setText(check ? "今日阅读时间已用完，输入监护密码继续阅读" : "输入监护密码");
        root.addView(tip);
        EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        root.addView(input);
        TextView error = new TextView(this);
        root.addView(error);
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(v -> {
            if (isPassword(input.getText().toString())) {
                if (check) {
                    DefaultKV.getInstance(EvveZaApplication.getContext()).putValue("key_read_time_in_teen", 0);
                    DefaultKV.getInstance(EvveZaApplication.getContext()).putValue("key_last_confirm_password_night", System.currentTimeMillis());
                }
                setResult(RESULT_OK);
                finish();
            } else {
                error.setText("密码错误");
            }
        });
        root.addView(ok);
        setContentView(root);
        setResult(RESULT_CANCELED);
    }
}
