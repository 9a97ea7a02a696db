package com.evveza.adreader.ui.permission;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.evveza.common.ui.base.BaseDialogFragment;

/**
 * Explains why a permission is needed (the {@link Temp}'s texts) and asks for it. The dialog
 * closes with true when the permissions are granted, false otherwise; a refused permission
 * offers the app's settings.
 */
public class PermissionDialog extends BaseDialogFragment<Boolean> {

    private static final int REQUEST_CODE = 0x5A;

    /** What a permission dialog asks for and says; its callbacks are told the user's steps. */
    public abstract static class Temp {
        public abstract String[] permissions();

        public abstract String title();

        public abstract String content();

        public void onConfirmShow() {
        }

        public void onCancelClick() {
        }

        public void onSetClick() {
        }
    }

    private Temp temp;
    private boolean refused;
    private Button confirm;

    public static PermissionDialog show(Temp temp, FragmentManager manager) {
        PermissionDialog dialog = new PermissionDialog();
        dialog.temp = temp;
        dialog.show(manager, PermissionDialog.class.getName());
        return dialog;
    }

    public static PermissionDialog showDialog(Temp temp, FragmentManager manager) {
        return show(temp, manager);
    }

    /** Whether every permission of temp is granted. */
    public boolean isGranted() {
        if (temp == null || getContext() == null) {
            return false;
        }
        for (String permission : temp.permissions()) {
            if (ContextCompat.checkSelfPermission(getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        return root;
    }

    @Override
    public void initView(View view) {
        if (temp == null) {
            dismissAllowingStateLoss(false);
            return;
        }
        LinearLayout root = (LinearLayout) view;
        TextView title = new TextView(root.getContext());
        title.setText(temp.title());
        root.addView(title);
        TextView content = new TextView(root.getContext());
        content.setText(temp.content());
        root.addView(content);
        Button cancel = new Button(root.getContext());
        cancel.setText("取消");
        cancel.setOnClickListener(v -> {
            temp.onCancelClick();
            dismissAllowingStateLoss(false);
        });
        root.addView(cancel);
        confirm = new Button(root.getContext());
        confirm.setText("去开启");
        confirm.setOnClickListener(v -> onConfirm());
        root.addView(confirm);
        temp.onConfirmShow();
    }

    private void onConfirm() {
        if (isGranted()) {
            dismissAllowingStateLoss(true);
        } else if (refused && getContext() != null) {
            temp.onSetClick();
            Intent settings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", getContext().getPackageName(), null));
            startActivity(settings);
            dismissAllowingStateLoss(false);
        } else {
            requestPermissions(temp.permissions(), REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        if (isGranted()) {
            dismissAllowingStateLoss(true);
        } else {
            refused = true;
            if (confirm != null) {
                confirm.setText("去设置");
            }
        }
    }
}
