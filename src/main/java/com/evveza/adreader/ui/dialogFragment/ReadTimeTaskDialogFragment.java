/*
 * Shows a reading-time reward prompt for one task level, with the gold amount, a confirm button, a
 * cancel button and a close icon. newInstance packs levelId, gold, trace and bookId into the
 * arguments, and onCreate reads them back into fields. Confirm and cancel forward levelId to a
 * listener set through setListener, then log a click with bookId and trace. Showing the view logs
 * a show event. onStart sizes the window to the screen width minus 100dp, and a mask appears when
 * reading is in night mode.
 */
package com.evveza.adreader.ui.dialogFragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evveza.adreader.R;
import com.evveza.adreader.bean.app.ReadSettingInfo;
import com.evveza.common.ClickUtil;
import com.evveza.common.util.ScreenUtils;

import java.util.HashMap;

import app.bookstore.exchange.ReadSettingManager;
import app.db.entity.StatTracker;
import app.main.common.util.DensityUtil;

public class ReadTimeTaskDialogFragment extends BaseDialogFragment {

    public static final String KEY_LEVEL_ID = "key_read_time_task_level_id";
    public static final String KEY_GOLD = "key_read_time_task_gold";
    public static final String KEY_TRACE = "key_read_time_task_trace";
    public static final String KEY_BOOK_ID = "key_read_time_task_book_id";
    /**
     * These fields are filled from the arguments in onCreate, so they hold their defaults (0 or
     * null) until then.
     */
    private int levelId;
    private int goldCount;
    public String trace;
    public int bookId;

    private View awardMask;

    /**
     * This must run only after onViewCreated has assigned awardMask. It re-reads the night setting
     * each time it is called.
     */
    private void updateMaskVisibility() {
        ReadSettingInfo readSettingInfo = ReadSettingManager.getInstance().getReadSettingInfo();
        if (readSettingInfo != null && readSettingInfo.isNight()) {
            awardMask.setVisibility(View.VISIBLE);
        } else {
            awardMask.setVisibility(View.GONE);
        }
    }

    public interface ReadTimeTaskListener {
        void onConfirm(int levelId);

        void onCancel(int levelId);
    }

    /**
     * The listener is not taken from the host in onAttach and is cleared in onDetach. After a
     * detach it must be set again, or the confirm and cancel buttons do nothing.
     */
    public ReadTimeTaskListener listener;

    public void setListener(ReadTimeTaskListener listener) {
        this.listener = listener;
    }

    /**
     * Nothing happens, not even the log, without a listener. A repeat tap on the same view id that
     * ClickUtil counts as fast is dropped before the callback. Confirm logs "12-49-6" after
     * notifying the listener.
     */
    private void onConfirmClick(View view) {
        if (listener != null) {
            if (ClickUtil.isFastDoubleClick(view.getId())) return;
            listener.onConfirm(levelId);
            HashMap<String, String> params = new HashMap<>();
            params.put("levelId", levelId + "");
            StatTracker.getInstance().track("12-49-6", "click",
                    StatTracker.getInstance().buildParams(bookId, trace, params));
        }
    }

    /**
     * Follows the same guard order as confirm, but calls onCancel and logs "12-49-5".
     */
    private void onCancelClick(View view) {
        if (listener != null) {
            if (ClickUtil.isFastDoubleClick(view.getId())) return;
            listener.onCancel(levelId);
            HashMap<String, String> params = new HashMap<>();
            params.put("levelId", levelId + "");
            StatTracker.getInstance().track("12-49-5", "click",
                    StatTracker.getInstance().buildParams(bookId, trace, params));
        }
    }

    /**
     * Closing only dismisses the dialog: no listener callback runs and no click is logged.
     */
    private void onCloseClick(View view) {
        dismissDialog();
    }

    public static ReadTimeTaskDialogFragment newInstance(int levelId, int goldCount, String trace, int bookId) {
        ReadTimeTaskDialogFragment fragment = new ReadTimeTaskDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_LEVEL_ID, levelId);
        bundle.putInt(KEY_GOLD, goldCount);
        bundle.putInt(KEY_BOOK_ID, bookId);
        bundle.putString(KEY_TRACE, trace);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The given Bundle is used as is, so it should use the KEY_ constants. Missing keys read back
     * as 0 or null in onCreate.
     */
    public static ReadTimeTaskDialogFragment newInstanceFromArgs(Bundle args) {
        ReadTimeTaskDialogFragment fragment = new ReadTimeTaskDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getResId() {
        return R.layout.dialog_read_time_task;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            levelId = getArguments().getInt(KEY_LEVEL_ID);
            goldCount = getArguments().getInt(KEY_GOLD);
            trace = getArguments().getString(KEY_TRACE);
            bookId = getArguments().getInt(KEY_BOOK_ID);
        }
        setStyle(STYLE_NO_TITLE, R.style.dialog);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The window background is made transparent so that only the layout's own shape shows.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        dialog.setCancelable(true);
        // onViewCreated later sets this to true, so outside touches still cancel this dialog.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }


    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                // The width is set in onStart, once the dialog window exists. For example, a
                // 1080px screen at density 3 gives 1080 − 300 = 780px.
                attributes.width = ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dp2px(100.0F);
                window.setAttributes(attributes);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        awardMask = view.findViewById(R.id.read_award_mask);
        ((TextView) view.findViewById(R.id.read_award_gold_tv))
                .setText("+" + goldCount + "金币");

        view.findViewById(R.id.read_award_btn_confirm).setOnClickListener(v -> onConfirmClick(v));
        view.findViewById(R.id.read_award_btn_cancle).setOnClickListener(v -> onCancelClick(v));
        view.findViewById(R.id.read_award_close_img).setOnClickListener(v -> onCloseClick(v));
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(true);
        }
        updateMaskVisibility();
        // The show event is logged each time the view is created, including when it is recreated.
        StatTracker.getInstance().track("12-49-4", "show",
                StatTracker.getInstance().buildParams(bookId, trace, new HashMap<>()));
    }
}
