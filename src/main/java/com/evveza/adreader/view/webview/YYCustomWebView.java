package com.evveza.adreader.view.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.JavascriptInterface;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evveza.adreader.activity.WebViewActivity;

/**
 * The app's web view for pages shown inside native screens (the VIP page in the reader): pages
 * are put on the app's server (WebViewActivity.resolveUrl), and the page's load, touch, trace and
 * actions (JS object "evvezaPage": action(name, flag), error(code, text, flag)) go to the
 * listeners.
 */
public class YYCustomWebView extends WebView {

    /** The page's loading and touches. */
    public interface PageLoadListener {
        void onPageFinished(String url, boolean canGoBack);

        void onRecvError();

        void onWebViewProgressChanged(int newProgress);

        void onTouchUp();

        void onTouchMove();

        void onRenderProcessGone();

        void showLoading();
    }

    /** Who gives the trace the page's requests carry. */
    public interface TraceListener {
        String getTrace();
    }

    /** What the page asks of its host. */
    public interface ActionListener {
        void handleAction(Activity act, String action, int flag);

        void handleError(Activity act, int errorCode, String description, int flag);

        void handleProgress(Activity act, int progress);
    }

    private PageLoadListener pageLoadListener;
    private TraceListener traceListener;
    private ActionListener actionListener;

    public YYCustomWebView(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public YYCustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (pageLoadListener != null) {
                    pageLoadListener.showLoading();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (pageLoadListener != null) {
                    pageLoadListener.onPageFinished(url, view.canGoBack());
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame() && pageLoadListener != null) {
                    pageLoadListener.onRecvError();
                }
            }

            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                if (pageLoadListener != null) {
                    pageLoadListener.onRenderProcessGone();
                }
                return true;
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (pageLoadListener != null) {
                    pageLoadListener.onWebViewProgressChanged(newProgress);
                }
                Activity activity = activity();
                if (actionListener != null && activity != null) {
                    actionListener.handleProgress(activity, newProgress);
                }
            }
        });
        addJavascriptInterface(new Bridge(), "evvezaPage");
    }

    public void setPageLoadListener(PageLoadListener listener) {
        this.pageLoadListener = listener;
    }

    public void setTraceListener(TraceListener listener) {
        this.traceListener = listener;
    }

    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    /** The trace of the host (empty when it has none). */
    public String getTrace() {
        String trace = traceListener == null ? null : traceListener.getTrace();
        return trace == null ? "" : trace;
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(WebViewActivity.resolveUrl(url));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pageLoadListener != null) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                pageLoadListener.onTouchUp();
            } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                pageLoadListener.onTouchMove();
            }
        }
        return super.onTouchEvent(event);
    }

    private Activity activity() {
        Context context = getContext();
        return context instanceof Activity ? (Activity) context : null;
    }

    /** The JS side: evvezaPage.action(name, flag), evvezaPage.error(code, text, flag). */
    final class Bridge {
        @JavascriptInterface
        public void action(String name, int flag) {
            post(() -> {
                Activity activity = activity();
                if (actionListener != null && activity != null) {
                    actionListener.handleAction(activity, name, flag);
                }
            });
        }

        @JavascriptInterface
        public void error(int code, String text, int flag) {
            post(() -> {
                Activity activity = activity();
                if (actionListener != null && activity != null) {
                    actionListener.handleError(activity, code, text, flag);
                }
            });
        }
    }
}
