package com.evveza.thirdparty.api.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evveza.ad.R;
import com.evveza.thirdparty.api.model.ApiAppInfo;
import com.evveza.thirdparty.api.ui.ApiAdBottomSheetDialogFragment;

import java.util.Locale;

/**
 * Confirmation sheet before an API ad's app is downloaded: the app's name, version, developer and
 * size, links to its permissions and privacy agreement, and a download button. Closing the sheet
 * any other way counts as a close.
 */
public class ApiAdDownLoadDialogFragment extends ApiAdBottomSheetDialogFragment {

    private static final String ARG_APP = "app";

    private DownloadDialogListener listener;
    private boolean confirmed;

    /** The sheet for the app; the title is the given one, else the app's name. */
    public static ApiAdDownLoadDialogFragment newInstance(ApiAppInfo appInfo, String title) {
        ApiAdDownLoadDialogFragment fragment = new ApiAdDownLoadDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_APP, appInfo);
        args.putString(ARG_TITLE, title != null ? title : appInfo != null && appInfo.appName != null ? appInfo.appName : "");
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(DownloadDialogListener listener) {
        this.listener = listener;
    }

    public ApiAppInfo getAppInfo() {
        Object value = getArguments() == null ? null : getArguments().getSerializable(ARG_APP);
        return value instanceof ApiAppInfo ? (ApiAppInfo) value : null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        ApiAppInfo info = getAppInfo();
        LinearLayout body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(context, 16);
        body.setPadding(pad, 0, pad, pad);
        if (info != null) {
            addLine(context, body, info.versionName == null ? "" : "V" + info.versionName);
            addLine(context, body, info.authorName);
            if (info.apkSize > 0) {
                addLine(context, body, String.format(Locale.US, "%.1fMB", info.apkSize / 1024f / 1024f));
            }
        }
        LinearLayout links = new LinearLayout(context);
        links.setOrientation(LinearLayout.HORIZONTAL);
        TextView permissions = link(context, context.getString(R.string.api_text_ad_permissions));
        permissions.setOnClickListener(v -> {
            if (listener != null) {
                listener.onPermissionClick();
            }
        });
        TextView privacy = link(context, context.getString(R.string.api_text_ad_privacy_agreement));
        privacy.setOnClickListener(v -> {
            if (listener != null) {
                listener.onPrivacyClick();
            }
        });
        links.addView(permissions);
        links.addView(privacy);
        body.addView(links);

        TextView download = new TextView(context);
        download.setText("\u7acb\u5373\u4e0b\u8f7d");
        download.setGravity(Gravity.CENTER);
        download.setTextColor(Color.WHITE);
        download.setBackgroundColor(Color.rgb(0xF5, 0x6C, 0x2D));
        download.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        download.setPadding(0, pad / 2, 0, pad / 2);
        download.setOnClickListener(v -> {
            confirmed = true;
            if (listener != null) {
                listener.onConfirm();
            }
            dismissAllowingStateLoss();
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = pad;
        body.addView(download, lp);
        return buildSheet(context, body);
    }

    @Override
    protected int sheetContentHeight(Context context) {
        return LinearLayout.LayoutParams.WRAP_CONTENT;
    }

    private void addLine(Context context, LinearLayout parent, String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        TextView line = new TextView(context);
        line.setText(text);
        line.setTextColor(textColor());
        line.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        parent.addView(line);
    }

    private TextView link(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.rgb(0x2D, 0x7C, 0xF5));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int pad = dp(context, 8);
        view.setPadding(0, pad, pad * 2, pad);
        return view;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (!confirmed && listener != null) {
            listener.onDialogClose();
        }
    }

    /** What the user does in the sheet. */
    public interface DownloadDialogListener {
        void onPermissionClick();

        void onPrivacyClick();

        void onConfirm();

        void onDialogClose();
    }
}
