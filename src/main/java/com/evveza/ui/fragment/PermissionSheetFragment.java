package com.evveza.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * The permissions an ad's app asks for, as a sheet: either a list (permission: what it is for)
 * or the page at a URL.
 */
public class PermissionSheetFragment extends WebViewBottomSheetDialogFragment {

    private static final String ARG_URL = "url";
    private static final String ARG_MAP = "map";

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
        LinearLayout root = sheet(inflater, "应用权限");
        int pad = dp(root, 16);
        String url = args.getString(ARG_URL);
        if (url != null) {
            addWebView(root, url, false);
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
        addBody(root, scroll);
        return root;
    }
}
