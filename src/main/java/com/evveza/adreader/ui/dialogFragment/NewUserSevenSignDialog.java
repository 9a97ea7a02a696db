/*
 * Shows a new-user sign-in reward dialog whose text, amount and link all come from the bean
 * returned by BlockConfigManager.getCash7SignIn(). The hosting context must implement
 * NewUser7SignListener, which receives link-open requests and a dismiss callback. onViewCreated
 * fills the views, chooses between an amount panel and a cash entry, and applies night-mode
 * images. Closing through the X logs a click event before dismissing. Every dismissal then clears
 * DialogStatus.newUserSignShowing and notifies the listener.
 */
package com.evveza.adreader.ui.dialogFragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evveza.adreader.R;
import com.evveza.adreader.bean.app.AppBasicInfo;
import com.evveza.adreader.bean.app.ReadSettingInfo;

import java.util.HashMap;

import app.bookstore.exchange.ReadSettingManager;
import app.db.entity.StatTracker;
import app.main.common.util.DialogStatus;
import app.reader.main.util.config.BlockConfigManager;

/**
 * The listener is bound in onAttach and dropped in onDetach, so the click handlers and onDismiss
 * check it for null.
 */
public class NewUserSevenSignDialog extends BaseDialogFragment {
    private NewUser7SignListener listener;

    @Override
    public int getResId() {
        return 0;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof NewUser7SignListener) {
            this.listener = (NewUser7SignListener) context;
            return;
        }
        throw new RuntimeException(context.toString() + " must implement NewUser7SignListener");
    }

    /**
     * Logs event "30-6-3" with the bean's buttonType as the "type" parameter, and skips the log
     * when the bean is null. It then dismisses, which leads to onDismiss and the listener's
     * dismiss callback.
     */
    private void onCloseClick(AppBasicInfo.Cash7SignInBean cashSignInBean, View view) {
        if (cashSignInBean != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("type", cashSignInBean.buttonType + "");
            StatTracker.getInstance().track("30-6-3", "click",
                    StatTracker.getInstance().buildParams(0, "", params));
        }

        dismiss();
    }

    /**
     * The main button and the cash entry both open the same jumpUrl and leave the dialog open.
     */
    private void onButtonClick(AppBasicInfo.Cash7SignInBean cashSignInBean, View view) {
        if (listener != null && cashSignInBean != null) {
            listener.openUrl(cashSignInBean.jumpUrl);
        }
    }

    private void onCashClick(AppBasicInfo.Cash7SignInBean cashSignInBean, View view) {
        if (listener != null && cashSignInBean != null) {
            listener.openUrl(cashSignInBean.jumpUrl);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_new_user_seven_sign, container, false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The window background is made transparent so that only the inflated layout's own shape
        // shows. The back key can still cancel the dialog, but touches outside it are ignored.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Runs on any dismissal (X button or back key), so the shared showing flag is reset and the
     * host is told either way.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        DialogStatus.newUserSignShowing = false;
        if (listener != null) {
            listener.dismiss();
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppBasicInfo.Cash7SignInBean cashSignInBean = BlockConfigManager.getInstance()
                .getCash7SignIn();
        ((TextView) view.findViewById(R.id.dialog_new_user_seven_sign_content_tv))
                .setText(cashSignInBean.tip);

        // A non-zero amount shows the gold panel and hides the cash entry, and zero does the
        // reverse. The amount is divided by 100 with integer division, so 250 displays as "2" and
        // 99 displays as "0".
        if (cashSignInBean.amount != 0) {
            view.findViewById(R.id.dialog_new_user_seven_sign_gold_root)
                    .setVisibility(View.VISIBLE);
            view.findViewById(R.id.dialog_new_user_seven_cash)
                    .setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.dialog_new_user_seven_sign_glod_tv))
                    .setText(cashSignInBean.amount / 100 + "");
        } else {
            view.findViewById(R.id.dialog_new_user_seven_sign_gold_root)
                    .setVisibility(View.GONE);
            view.findViewById(R.id.dialog_new_user_seven_cash)
                    .setVisibility(View.VISIBLE);
        }

        ((TextView) view.findViewById(R.id.dialog_new_user_seven_sign_btn))
                .setText(cashSignInBean.buttonText);
        ((TextView) view.findViewById(R.id.dialog_new_user_seven_sign_bottom_tv))
                .setText(cashSignInBean.bottomText);

        // Each lambda captures the same bean instance read above, so clicks use the values the
        // dialog was built with.
        view.findViewById(R.id.dialog_new_user_seven_sign_x)
                .setOnClickListener(v -> onCloseClick(cashSignInBean, v));
        view.findViewById(R.id.dialog_new_user_seven_sign_btn)
                .setOnClickListener(v -> onButtonClick(cashSignInBean, v));
        view.findViewById(R.id.dialog_new_user_seven_cash)
                .setOnClickListener(v -> onCashClick(cashSignInBean, v));

        ReadSettingInfo readSettingInfo = ReadSettingManager.getInstance().getReadSettingInfo();
        // Night mode applies only when read settings exist and report night. It swaps the title
        // and close images and reveals the mask, and in day mode the layout's defaults stay.
        boolean nightMode = readSettingInfo != null && readSettingInfo.isNight();
        if (nightMode) {
            ((ImageView) view.findViewById(R.id.dialog_new_user_seven_sign_title))
                    .setImageResource(R.drawable.dialog_new_user_seven_sign_title_night);
            ((ImageView) view.findViewById(R.id.dialog_new_user_seven_sign_x))
                    .setImageResource(R.drawable.dialog_new_user_seven_sign_x_night);
            view.findViewById(R.id.read_award_mask)
                    .setVisibility(View.VISIBLE);
        }
    }


    /**
     * The arguments Bundle is empty, since all content is read from BlockConfigManager when the
     * view is created.
     */
    public static NewUserSevenSignDialog newInstance() {
        Bundle args = new Bundle();
        NewUserSevenSignDialog fragment = new NewUserSevenSignDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public interface NewUser7SignListener {
        void openUrl(String url);

        void dismiss();
    }
}
