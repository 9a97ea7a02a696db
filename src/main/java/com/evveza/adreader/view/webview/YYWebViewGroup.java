package com.evveza.adreader.view.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.pay.event.ViewCloseListener;

/**
 * A frame holding the app's web view (YYCustomWebView) for layouts: the listeners and loadUrl go
 * to the web view; back steps through the page's history, and a page with none left asks the
 * host to close (ViewCloseListener).
 */
public class YYWebViewGroup extends FrameLayout {

    private final YYCustomWebView webView;
    private ViewCloseListener closeListener;

    public YYWebViewGroup(Context context) {
        this(context, null);
    }

    public YYWebViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new YYCustomWebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public YYCustomWebView getWebView() {
        return webView;
    }

    public void setPageLoadListener(YYCustomWebView.PageLoadListener listener) {
        webView.setPageLoadListener(listener);
    }

    public void setActionListener(YYCustomWebView.ActionListener listener) {
        webView.setActionListener(listener);
    }

    public void setTraceListener(YYCustomWebView.TraceListener listener) {
        webView.setTraceListener(listener);
    }

    /** Who closes the page's screen (told checkGoBack on back, close when nothing is left). */
    public void setCloseNewBookEvent(ViewCloseListener listener) {
        this.closeListener = listener;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void reload() {
        webView.reload();
    }

    /** Back: the page goes back when it can (true), else the host closes. */
    public boolean goBack() {
        boolean canGoBack = webView.canGoBack();
        if (closeListener != null) {
            closeListener.checkGoBack(!canGoBack);
        }
        if (canGoBack) {
            webView.goBack();
            return true;
        }
        if (closeListener != null) {
            closeListener.close();
        }
        return false;
    }

    public void destroy() {
        removeView(webView);
        webView.destroy();
    }
}
