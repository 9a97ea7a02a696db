package com.evveza.thirdparty.api.ui.web;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evveza.thirdparty.api.ui.ApiAdBottomSheetDialogFragment;

/**
 * Bottom sheet showing one page of an API ad's app (privacy agreement, permission list ...) in a
 * WebView under a title.
 */
public class ApiAdWebViewBottomSheetDialogFragment extends ApiAdBottomSheetDialogFragment {

    private static final String ARG_URL = "url";

    private WebView webView;

    public static ApiAdWebViewBottomSheetDialogFragment newInstance(String url, String title, boolean nightMode) {
        ApiAdWebViewBottomSheetDialogFragment fragment = new ApiAdWebViewBottomSheetDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putString(ARG_TITLE, title);
        args.putBoolean(ARG_NIGHT, nightMode);
        fragment.setArguments(args);
        return fragment;
    }

    public String getUrl() {
        return getArguments() == null ? null : getArguments().getString(ARG_URL);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        webView = new WebView(inflater.getContext());
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        String url = getUrl();
        if (url != null && !url.isEmpty()) {
            webView.loadUrl(url);
        }
        return buildSheet(inflater.getContext(), webView);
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
