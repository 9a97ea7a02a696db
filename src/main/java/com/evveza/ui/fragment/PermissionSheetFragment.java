package com.evveza.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evveza.common.base.YYBottomSheetDialogFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * The permissions an ad's app asks for, as a sheet: either a list (permission: what it is for)
 * or the page at a URL.
 */
public class PermissionSheetFragment extends YYBottomSheetDialogFragment {

    private static final String ARG_URL = "url";
    private static final String ARG_MAP = "map";

    private WebView webView;

    public static PermissionSheetFragment newInstanceWithMap(Map<String, String> permissions) {
        PermissionSheetFragment fragment = new PermissionSheetFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_MAP, permissions == null ? new HashMap<>() : new HashMap<>(permissions));
        fragment.setArguments(args);
        return fragment;
    }

    public static PermissionSheetFragment newInstanceWithUrl(String url) {
        PermissionSheetFragment fragment = new PermissionSheetFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int height = Math.round(inflater.getContext().getResources().getDisplayMetrics().heightPixels * 0.6f);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        int pad = WebViewBottomSheetDialogFragment.dp(root, 16);

        TextView title = new TextView(inflater.getContext());
        title.setText("应用权限");
        title.setTextSize(16);
        title.setTextColor(0xFF222222);
        title.setGravity(Gravity.CENTER);
        title.setOnClickListener(v -> dismissAllowingStateLoss());
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, WebViewBottomSheetDialogFragment.dp(root, 48)));

        LinearLayout.LayoutParams body = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f);
        String url = args.getString(ARG_URL);
        if (url != null) {
            webView = new WebView(inflater.getContext());
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl(url);
            root.addView(webView, body);
            return root;
        }
        ScrollView scroll = new ScrollView(inflater.getContext());
        LinearLayout list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setPadding(pad, 0, pad, pad);
        Map<String, String> map = (Map<String, String>) args.getSerializable(ARG_MAP);
        if (map != null) {
            for (Map.Entry<String, String> e : map.entrySet()) {
                TextView name = new TextView(inflater.getContext());
                name.setText(e.getKey());
                name.setTextSize(14);
                name.setTextColor(0xFF222222);
                name.setPadding(0, pad / 2, 0, 0);
                list.addView(name);
                TextView desc = new TextView(inflater.getContext());
                desc.setText(e.getValue() == null ? "" : e.getValue());
                desc.setTextSize(12);
                desc.setTextColor(0xFF999999);
                list.addView(desc);
            }
        }
        scroll.addView(list);
        root.addView(scroll, body);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null && getView() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, getView().getLayoutParams().height);
        }
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
