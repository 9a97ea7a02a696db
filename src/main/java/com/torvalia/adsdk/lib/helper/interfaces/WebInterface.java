package com.torvalia.adsdk.lib.helper.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.widget.ProgressBar;

import com.torvalia.ptgapi.widget.titlebar.PtgTitleBarWeb;
import com.torvalia.ptgapi.widget.web.AdvancedWebView;

/**
 * Runs the landing page of an ad in the SDK's web page.
 */
public interface WebInterface {

    void init(Activity activity, PtgTitleBarWeb titleBar, AdvancedWebView webView, ProgressBar progressBar, String url);

    void resume();

    void pause();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void destroy();
}
