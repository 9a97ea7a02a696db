/*
 * Shows a confirm dialog with cancel and confirm buttons, an optional title and an optional close
 * icon. A factory stores the title and content, or the content, trace and close flag, and shows
 * the dialog. initIntentData reads these back, and initView fills the views and wires the buttons.
 * When a trace key is given, it also logs the show and click events under that key. Confirm closes
 * with true, while cancel and the close icon close with false.
 */
package com.evveza.adreader.ui.dialogFragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.evveza.adreader.R;
import com.evveza.adreader.bean.app.ReadSettingInfo;
import com.evveza.common.ui.base.BaseDialogFragment;
import com.evveza.common.ui.recycle.inter.OnTimeClickListener;
import com.evveza.common.util.Util;

import java.util.HashMap;

import app.db.entity.StatTracker;
import app.bookstore.exchange.ReadSettingManager;
import shared.reader.app.ui.theme.NightThemeView;

public class TwoBtnConfirmDialog extends BaseDialogFragment<Boolean> {
    private String title;
    private String content;
    private String rightText;
    private String trace;
    private boolean showClose;

    /**
     * Stores no trace or close flag, so nothing is logged and the close icon is neither shown nor
     * wired.
     */
    public static TwoBtnConfirmDialog newInstance(FragmentManager fm, String title, String content) {
        TwoBtnConfirmDialog dialog = new TwoBtnConfirmDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("content", content);
        dialog.setArguments(args);
        dialog.show(fm);

        return dialog;
    }

    /**
     * Stores no title, so initView hides the title view.
     */
    public static TwoBtnConfirmDialog newInstanceWithTrace(FragmentManager fm, String content, boolean isShowClose, String trace) {
        TwoBtnConfirmDialog dialog = new TwoBtnConfirmDialog();
        Bundle args = new Bundle();
        args.putString("content", content);
        args.putString("trace", trace);
        args.putBoolean("isShowClose", isShowClose);
        dialog.setArguments(args);
        dialog.show(fm);

        return dialog;
    }

    @Override
    public void initIntentData() {
        if (getArguments() != null) {
            title = getArguments().getString("title");
            content = getArguments().getString("content");
            rightText = getArguments().getString("right");
            trace = getArguments().getString("trace");
            showClose = getArguments().getBoolean("isShowClose");
        }
    }
    
    @Override
    public void initView(View view) {
        TextView titleV = view.findViewById(R.id.tv_title);
        TextView contentV = view.findViewById(R.id.tv_content);
        TextView rightV = view.findViewById(R.id.tv_confirm);

        // An empty title hides its view; empty content or right text keeps the layout's own text.
        if (!TextUtils.isEmpty(title)) {
            titleV.setText(title);
            titleV.setVisibility(View.VISIBLE);
        } else {
            titleV.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(content)) {
            contentV.setText(content);
        }

        if (!TextUtils.isEmpty(rightText)) {
            rightV.setText(rightText);
        }

        view.findViewById(R.id.tv_cancel).setOnClickListener(new OnTimeClickListener() {
            @Override
            public void onTimeClick(View v) {
                // Click events send click=1 for cancel and click=2 for confirm, and only when
                // trace is non-empty.
                if (!TextUtils.isEmpty(trace)) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("click", "1");
                    StatTracker.getInstance().track(trace, "click",
                            StatTracker.getInstance().buildParams(0, "", params));
                }

                dismissAllowingStateLoss(false);
            }
        });

        view.findViewById(R.id.tv_confirm).setOnClickListener(new OnTimeClickListener() {
            @Override
            public void onTimeClick(View v) {
                if (!TextUtils.isEmpty(trace)) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("click", "2");
                    StatTracker.getInstance().track(trace, "click",
                            StatTracker.getInstance().buildParams(0, "", params));
                }

                // The confirm button is the only path that passes true.
                dismissAllowingStateLoss(true);
            }
        });

        // When showClose is false, the icon's visibility is left as the layout sets it, with no
        // listener attached.
        if (showClose) {
            ImageView closeV = view.findViewById(R.id.iv_close);
            closeV.setVisibility(View.VISIBLE);
            closeV.setOnClickListener(new OnTimeClickListener() {
                @Override
                public void onTimeClick(View v) {
                    dismissAllowingStateLoss(false);
                }
            });
        }

        ReadSettingInfo readSettingInfo = ReadSettingManager.getInstance().getReadSettingInfo();
        // Only night mode is applied here, and only when the root is a NightThemeView.
        if (readSettingInfo != null && readSettingInfo.isNight()) {
            View root = view.findViewById(R.id.root_view);
            if (root instanceof NightThemeView) {
                ((NightThemeView) view.findViewById(R.id.root_view)).applyNightTheme();
            }
        }

        if (!TextUtils.isEmpty(trace)) {
            StatTracker.getInstance().track(trace, "show", new HashMap<>());
        }
    }

    @Override
    public boolean canceledOnTouchOutside() {
        return true;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_two_btn_confirm, null);
    }

    @Override
    public void onStart() {
        // Sets the window width to the screen width minus 100dp, once the dialog window exists;
        // for example, a 1080px screen at density 3 gives 1080 - 300 = 780px.
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            params.width = Util.Size.getScreenWidth() - Util.Size.dp2px(100);
            getDialog().getWindow().setAttributes(params);
        }
    }
}
