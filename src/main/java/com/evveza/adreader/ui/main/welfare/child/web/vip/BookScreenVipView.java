/*
 * Builds a full-width panel that hosts a web page in a YYWebViewGroup. It sizes the sign-in
 * container from the screen width and covers the page with a gradient mask chosen from the reading
 * theme. The view registers itself as the web view's load, action, trace and close listener. It
 * hands actions, errors, progress and full-view queries to WelfareViewHelper, passing itself as
 * the target. A loading overlay stays up until the page finishes, reports an error or reaches 100
 * percent progress, and showLoading brings it back.
 */
package com.evveza.adreader.ui.main.welfare.child.web.vip;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.module.widget.site.ad.screen.ScreenAdView2;
import app.main.ad.site.screen.view.WelfareViewHelper;
import app.pay.event.TraceProvider;
import app.pay.event.ViewCloseListener;
import app.vip.bookscreen.BookScreenVipPresenter;
import app.bookstore.exchange.ReadSettingManager;
import app.reader.core.util.image.ImageLoader;

import com.evveza.adreader.R;
import com.evveza.adreader.bean.app.ReadSettingInfo;
import com.evveza.adreader.view.webview.YYCustomWebView;
import com.evveza.adreader.view.webview.YYWebViewGroup;
import com.evveza.common.ui.mvp.YLBaseView;
import com.evveza.common.util.Util;

import java.util.List;

public class BookScreenVipView extends YLBaseView<BookScreenVipPresenter> implements ScreenAdView2,
        YYCustomWebView.PageLoadListener, YYCustomWebView.TraceListener, YYCustomWebView.ActionListener,
        ViewCloseListener, TraceProvider, WelfareViewHelper.PageTarget {
    public YYWebViewGroup webView;
    public String pageUrl;
    public FrameLayout maskView;
    private ImageView loadingImage;
    private FrameLayout loadingRoot;

    public BookScreenVipView(@NonNull Context context) {
        super(context);
    }

    public BookScreenVipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BookScreenVipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Layout sizing, web loading and mask choice happen here in that order. The loading overlay is
     * looked up last, only after the reading settings have been found.
     */
    @Override
    public void initView(View inflateView) {
        int width = Util.Size.getScreenWidth();
        View signContainer = inflateView.findViewById(R.id.sign_container);
        ViewGroup.LayoutParams layoutParams = signContainer.getLayoutParams();
        FrameLayout.LayoutParams signLp = (FrameLayout.LayoutParams) layoutParams;
        // The height keeps a fixed ratio to the screen width. For 1080 px, 1080 * 0.9167 / 0.7674
        // is about 1290.1, which is truncated to 1290.
        signLp.height = (int)(width * 0.9167f / 0.7674);
        signContainer.setLayoutParams(signLp);

        pageUrl = "https://h5.reader.example/privilegeVIP?YYFullScreen=0&page=read&insertVip=0";

        webView = inflateView.findViewById(R.id.webView);
        webView.setPageLoadListener(this);
        webView.setActionListener(this);
        webView.setTraceListener(this);
        webView.setCloseNewBookEvent(this);
        // Loading begins only after all listeners are set, so the first progress and finish
        // callbacks reach this view.
        webView.loadUrl(pageUrl);

        maskView = inflateView.findViewById(R.id.mask);
        ReadSettingInfo info = ReadSettingManager.getInstance().getReadSettingInfo();
        // Without reading settings the method returns here. The mask keeps its layout state and
        // the loading views are never looked up, which is why every overlay callback checks
        // loadingRoot for null.
        if (info == null){
            return;
        }
        // Night mode takes priority over skin 5, and any other skin hides the mask.
        if (info.isNight()) {
            maskView.setVisibility(VISIBLE);
            maskView.setBackgroundResource(R.drawable.shape_gradient_screen_vip_night);
        } else if (info.getSkin() == 5) {
            maskView.setVisibility(VISIBLE);
            maskView.setBackgroundResource(R.drawable.shape_gradient_screen_vip_gray);
        } else {
            maskView.setVisibility(GONE);
        }
        loadingImage = inflateView.findViewById(R.id.loading_img);
        loadingRoot = inflateView.findViewById(R.id.loading_root);

        // Loads the page-loading drawable through ImageLoader into the overlay image, which stays
        // visible until the page is ready.
        ImageLoader.loadImage(inflateView.getContext(), R.drawable.page_loading, loadingImage);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater) {
        // Inflates into this view as the parent, so the layout's views become its children.
        return inflater.inflate(R.layout.view_book_screen_vip, this);
    }

    @Override
    public void onStyleChange(int themeId) {
        // Does nothing before initView has found the mask. After that it repeats the mask choice
        // made from the reading settings, now driven by the theme id passed in.
        if (maskView == null) return;
        // 6: night skin, 5: gray skin
        if (themeId == 6) {
            maskView.setVisibility(VISIBLE);
            maskView.setBackgroundResource(R.drawable.shape_gradient_screen_vip_night);
        } else if (themeId == 5) {
            maskView.setVisibility(VISIBLE);
            maskView.setBackgroundResource(R.drawable.shape_gradient_screen_vip_gray);
        } else {
            maskView.setVisibility(GONE);
        }
    }

    @Override
    public void onShow() {
    }

    public void onHide() {
    }

    public void onTabChanged(int tabPos) {
    }

    /**
     * Actions, errors and progress all go to WelfareViewHelper with this view as the PageTarget.
     */
    @Override
    public void handleAction(Activity act, String action, int flag) {
        WelfareViewHelper.handleAction(this, act, action, flag);
    }

    @Override
    public void handleError(Activity act, int errorCode, String description, int flag) {
        WelfareViewHelper.handleError(this, act, errorCode, description, flag);
    }

    public void onRecStateChanged(int recState) {
    }

    @Override
    public void handleProgress(Activity act, int progress) {
        WelfareViewHelper.handleProgress(this, act, progress);
    }

    @Override
    public View getFullView() {
        return WelfareViewHelper.getFullView(this);
    }

    @Override
    public List getIgnoreViews() {
        return WelfareViewHelper.getIgnoreViews(this);
    }

    @Override
    public void checkGoBack(boolean isGoBack) {
    }

    @Override
    public void onTouchUp() {
    }

    @Override
    public void onTouchMove() {
    }

    /**
     * A finished page, a received error or progress reaching 100 each hide the overlay. Each
     * checks for null, because initView may return before the overlay is found.
     */
    @Override
    public void onPageFinished(String url, boolean navigation) {
        if (loadingRoot != null) {
            loadingRoot.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRecvError() {
        if (loadingRoot != null) {
            loadingRoot.setVisibility(View.GONE);
        }
    }

    @Override
    public void onWebViewProgressChanged(int newProgress) {
        if (newProgress >= 100) {
            if (loadingRoot != null) {
                loadingRoot.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public String getTrace() {
        // Gives callers of TraceProvider no trace string.
        return null;
    }

    @Override
    public void onRenderProcessGone() {
    }

    @Override
    public void close() {

    }

    /**
     * Shows the overlay again; it does nothing if initView never looked the overlay up.
     */
    @Override
    public void showLoading() {
        if (loadingRoot != null) {
            loadingRoot.setVisibility(View.VISIBLE);
        }
    }
}
