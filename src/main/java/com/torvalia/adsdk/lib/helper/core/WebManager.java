package com.torvalia.adsdk.lib.helper.core;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.torvalia.adsdk.lib.helper.interfaces.WebInterface;
import com.torvalia.ptgapi.widget.titlebar.PtgTitleBarWeb;
import com.torvalia.ptgapi.widget.web.AdvancedWebView;

/**
 * The SDK's landing page: loads the ad's URL in the web view, shows the load progress and the
 * page title, and goes back in the page's history before the title bar closes the activity.
 */
public class WebManager implements WebInterface {

    private AdvancedWebView webView;

    @Override
    public void init(final Activity activity, final PtgTitleBarWeb titleBar, AdvancedWebView view, final ProgressBar progressBar, String url) {
        webView = view;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView v, int newProgress) {
                if (progressBar != null) {
                    progressBar.setProgress(newProgress);
                    progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public void onReceivedTitle(WebView v, String title) {
                if (titleBar != null) {
                    titleBar.setTitle(title);
                }
            }
        });
        if (titleBar != null) {
            titleBar.setOnBackClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (webView != null && webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        activity.finish();
                    }
                }
            });
        }
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void resume() {
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void pause() {
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void destroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }
}
