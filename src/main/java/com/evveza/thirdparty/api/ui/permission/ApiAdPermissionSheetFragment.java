package com.evveza.thirdparty.api.ui.permission;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evveza.ad.R;
import com.evveza.thirdparty.api.ui.ApiAdBottomSheetDialogFragment;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Bottom sheet listing an API ad's app permissions: one entry per permission, its name and, when
 * given, what it is for.
 */
public class ApiAdPermissionSheetFragment extends ApiAdBottomSheetDialogFragment {

    private static final String ARG_PERMISSIONS = "permissions";

    public static ApiAdPermissionSheetFragment newInstance(Map<String, String> permissions) {
        ApiAdPermissionSheetFragment fragment = new ApiAdPermissionSheetFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PERMISSIONS, new LinkedHashMap<>(permissions == null ? new HashMap<>() : permissions));
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressWarnings("unchecked")
    public Map<String, String> getPermissions() {
        Object value = getArguments() == null ? null : getArguments().getSerializable(ARG_PERMISSIONS);
        return value instanceof Map ? (Map<String, String>) value : new HashMap<>();
    }

    @Override
    protected String getTitle() {
        Context context = getContext();
        return context == null ? "" : context.getString(R.string.api_text_ad_permissions);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(context, 16);
        list.setPadding(pad, 0, pad, pad);
        for (Map.Entry<String, String> entry : getPermissions().entrySet()) {
            TextView name = new TextView(context);
            name.setText(entry.getKey());
            name.setTextColor(textColor());
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            name.setPadding(0, pad / 2, 0, 0);
            list.addView(name);
            if (entry.getValue() != null && !entry.getValue().isEmpty()) {
                TextView desc = new TextView(context);
                desc.setText(entry.getValue());
                desc.setTextColor(textColor());
                desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                list.addView(desc);
            }
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        return buildSheet(context, scroll);
    }
}
