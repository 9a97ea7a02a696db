package com.evveza.adreader.ui.main.welfare.child.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evveza.adreader.activity.WebViewActivity;

import java.util.function.Supplier;

/**
 * The welfare tab's web page (path /h5/welfare on the app's server). Alone (standalone = true)
 * it fills the tab; in the tabbed layout it is the first tab and may hide the tab strip for a
 * page of its own (JS: evvezaWelfare.setTabVisible(bool)). The parent forwards its life cycle
 * (onParent*), back presses and activity results; the page is reloaded when shown again after
 * a minute or more.
 */
public class WebWelfareFragment extends Fragment {

    public static final String PATH = "/h5/welfare";
    private static final String ARG_STANDALONE = "standalone";
    static final long RELOAD_AFTER_MS = 60_000L;
    public static final int REQUEST_FILE = 0x5701;

    private WebView webView;
    private Supplier<View> magicIndicatorSupplier;
    private ValueCallback<Uri[]> fileCallback;
    private long loadedAt;
    private boolean standalone;

    public static WebWelfareFragment newInstance(boolean standalone) {
        WebWelfareFragment fragment = new WebWelfareFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_STANDALONE, standalone);
        fragment.setArguments(args);
        return fragment;
    }

    /** Where the page finds the parent's tab strip (null while the parent has none). */
    public void setMagicIndicatorSupplier(Supplier<View> supplier) {
        this.magicIndicatorSupplier = supplier;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        standalone = getArguments() != null && getArguments().getBoolean(ARG_STANDALONE);
        webView = new WebView(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                if (fileCallback != null) {
                    fileCallback.onReceiveValue(null);
                }
                fileCallback = callback;
                try {
                    startActivityForResult(params.createIntent(), REQUEST_FILE);
                    return true;
                } catch (RuntimeException e) {
                    fileCallback = null;
                    return false;
                }
            }
        });
        webView.addJavascriptInterface(new Bridge(), "evvezaWelfare");
        load();
        return webView;
    }

    private void load() {
        if (webView != null) {
            webView.loadUrl(WebViewActivity.resolveUrl(PATH + (standalone ? "?standalone=1" : "")));
            loadedAt = System.currentTimeMillis();
        }
    }

    /** Reloads the page (after a sign-in, a purchase ...). */
    public void reload() {
        load();
    }

    /** The tab is shown again: the page is reloaded when it is a minute old or more. */
    public void onShow() {
        if (webView != null && System.currentTimeMillis() - loadedAt >= RELOAD_AFTER_MS) {
            load();
        }
    }

    /** Hands a picked file back to the page; true when the result was the page's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_FILE || fileCallback == null) {
            return false;
        }
        fileCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
        fileCallback = null;
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (!handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** Goes back in the page's history; false when there is none (the host handles back then). */
    public boolean handleBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public void onParentResume() {
        if (webView != null) {
            webView.onResume();
        }
    }

    public void onParentPause() {
        if (webView != null) {
            webView.onPause();
        }
    }

    public void onParentStart() {
        if (webView != null) {
            webView.resumeTimers();
        }
    }

    public void onParentStop() {
        if (webView != null) {
            webView.pauseTimers();
        }
    }

    public void onParentDestroyView() {
        if (webView != null) {
            webView.stopLoading();
        }
    }

    public void onParentDestroy() {
        if (fileCallback != null) {
            fileCallback.onReceiveValue(null);
            fileCallback = null;
        }
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.removeJavascriptInterface("evvezaWelfare");
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }

    /** What the page may ask of the app. */
    final class Bridge {
        @JavascriptInterface
        public void setTabVisible(boolean visible) {
            Activity activity = getActivity();
            if (activity == null || magicIndicatorSupplier == null) {
                return;
            }
            activity.runOnUiThread(() -> {
                View indicator = magicIndicatorSupplier.get();
                if (indicator != null) {
                    indicator.setVisibility(visible ? View.VISIBLE : View.GONE);
                }
            });
        }
    }
}
