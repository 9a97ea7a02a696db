package com.evveza.adreader.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evveza.adreader.activity.base.BaseActivity;
import com.evveza.adreader.service.api.action.ActionUrl;

import java.util.HashMap;

import app.pay.event.ViewStackManager;

/**
 * Shows one of the server's web pages (benefit, VIP, help ...). Pages are always loaded from the
 * configured server ({@link ActionUrl#getBaseUrl()}): a relative URL is put under it, an absolute
 * one keeps its path and query. While open, the page is in {@link ViewStackManager} so that the
 * pages' bridge can reach it.
 */
public class WebViewActivity extends BaseActivity {

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_FROM = "from";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_TRACE = "trace";
    public static final String EXTRA_NIGHT = "night";
    public static final String EXTRA_STATUS_BAR_COLOR = "statusBarColor";
    public static final String EXTRA_PARAMS = "params";

    protected WebView webView;

    public static void showWithTrace(Activity activity, String url, String from, String title, String trace) {
        activity.startActivity(buildIntent(activity, WebViewActivity.class, url, from, title, trace));
    }

    public static void showAndSetStatusBarColorWithTrace(Activity activity, String url, String from, String title, String statusBarColor, String trace) {
        Intent intent = buildIntent(activity, WebViewActivity.class, url, from, title, trace);
        intent.putExtra(EXTRA_STATUS_BAR_COLOR, statusBarColor);
        activity.startActivity(intent);
    }

    public static void show(Activity activity, String url, String from, String title, boolean night, String trace, HashMap<String, String> params) {
        Intent intent = buildIntent(activity, WebViewActivity.class, url, from, title, trace);
        intent.putExtra(EXTRA_NIGHT, night);
        if (params != null) {
            intent.putExtra(EXTRA_PARAMS, params);
        }
        activity.startActivity(intent);
    }

    protected static Intent buildIntent(Context context, Class<? extends WebViewActivity> page, String url, String from, String title, String trace) {
        Intent intent = new Intent(context, page);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_FROM, from);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_TRACE, trace);
        return intent;
    }

    /** The URL of a page on the configured server. */
    public static String resolveUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return ActionUrl.getBaseUrl() + "/";
        }
        if (url.startsWith("/")) {
            return ActionUrl.getBaseUrl() + url;
        }
        Uri uri = Uri.parse(url);
        if (uri.getScheme() == null || !uri.getScheme().startsWith("http")) {
            return url;
        }
        String path = uri.getEncodedPath() == null ? "" : uri.getEncodedPath();
        String query = uri.getEncodedQuery();
        return ActionUrl.getBaseUrl() + path + (query == null ? "" : "?" + query);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        String color = getIntent().getStringExtra(EXTRA_STATUS_BAR_COLOR);
        if (!TextUtils.isEmpty(color)) {
            try {
                getWindow().setStatusBarColor(Color.parseColor("#" + color));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        setContentView(webView);
        ViewStackManager.getInstance().pushView(this);
        webView.loadUrl(resolveUrl(getIntent().getStringExtra(EXTRA_URL)));
    }

    /** Called by the pages' bridge through {@link ViewStackManager}. */
    public void closeView() {
        finish();
    }

    /** Goes back in the page's history, or closes the page at its first entry. */
    public void goBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    public void reloadDataByJs() {
        if (webView != null) {
            webView.reload();
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    protected void onDestroy() {
        ViewStackManager.getInstance().removeView(this);
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
