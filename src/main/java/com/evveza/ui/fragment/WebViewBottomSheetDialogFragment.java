package com.evveza.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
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

/**
 * A sheet with a title and either a web page (url) or a text (content), for an ad's app intro,
 * privacy policy or permissions. The sheet is 60% of the screen high.
 */
public class WebViewBottomSheetDialogFragment extends YYBottomSheetDialogFragment {

    private static final String ARG_URL = "url";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CONTENT = "content";

    private WebView webView;

    public static WebViewBottomSheetDialogFragment newInstance(String url, String title, String content) {
        WebViewBottomSheetDialogFragment fragment = new WebViewBottomSheetDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CONTENT, content);
        fragment.setArguments(args);
        return fragment;
    }

    static int dp(View v, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, v.getResources().getDisplayMetrics()));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        String url = args.getString(ARG_URL);
        String content = args.getString(ARG_CONTENT);
        LinearLayout root = sheet(inflater, args.getString(ARG_TITLE, ""));
        if (!TextUtils.isEmpty(url)) {
            addWebView(root, url, true);
        } else {
            ScrollView scroll = new ScrollView(inflater.getContext());
            TextView text = new TextView(inflater.getContext());
            text.setText(content == null ? "" : content);
            text.setTextSize(14);
            text.setTextColor(0xFF666666);
            int pad = dp(root, 16);
            text.setPadding(pad, pad, pad, pad);
            scroll.addView(text);
            addBody(root, scroll);
        }
        return root;
    }

    /** The sheet: 60% of the screen high, white, the title on top (a click on it closes the sheet). */
    LinearLayout sheet(LayoutInflater inflater, String titleText) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int height = Math.round(inflater.getContext().getResources().getDisplayMetrics().heightPixels * 0.6f);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        TextView title = new TextView(inflater.getContext());
        title.setText(titleText);
        title.setTextSize(16);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(0xFF222222);
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(root, 48)));
        title.setOnClickListener(v -> dismissAllowingStateLoss());
        return root;
    }

    /** The body below the title, filling the rest of the sheet. */
    static void addBody(LinearLayout root, View body) {
        root.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
    }

    /** The page at url as the body (destroyed with the view). */
    @SuppressLint("SetJavaScriptEnabled")
    void addWebView(LinearLayout root, String url, boolean javaScript) {
        webView = new WebView(root.getContext());
        if (javaScript) {
            webView.getSettings().setJavaScriptEnabled(true);
        }
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        addBody(root, webView);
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
