package com.evveza.adreader.view.dlg;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evveza.adreader.activity.WebViewActivity;

import app.pay.event.ViewStackManager;

/**
 * A web page shown in a window over the current screen (an activity popup of the server). At
 * most one is open: {@link #instance}. While open it is in {@link ViewStackManager}, so the
 * page's bridge can close it or go back.
 */
public class AlertWindow {

    public static AlertWindow instance;

    private final Dialog dialog;
    private final WebView webView;

    public AlertWindow(Activity activity, String url) {
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        dialog = new Dialog(activity);
        dialog.setContentView(webView);
        dialog.setOnDismissListener(d -> release());
        webView.loadUrl(WebViewActivity.resolveUrl(url));
    }

    public static AlertWindow show(Activity activity, String url) {
        if (instance != null) {
            instance.closeView();
        }
        instance = new AlertWindow(activity, url);
        ViewStackManager.getInstance().pushView(instance);
        instance.showWindow();
        return instance;
    }

    public void showWindow() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void closeView() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        } else {
            release();
        }
    }

    public void goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            closeView();
        }
    }

    private void release() {
        ViewStackManager.getInstance().removeView(this);
        if (instance == this) {
            instance = null;
        }
    }
}
