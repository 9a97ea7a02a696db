/*
 * Hosts a web page in a panel whose height follows the screen width and whose mask is tinted to
 * match the reading skin. initView sizes the container and registers this view as the web view's
 * load, event, trace and close listener before loading the page. It then applies the skin mask and
 * shows a loading image. The finish, error and progress callbacks hide the loading overlay,
 * showLoading brings it back, and changeSkin retints the mask later. Most other callbacks are
 * empty or defer to the interface defaults.
 */
package com.evveza.adreader.ui.main.welfare.vip;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evveza.adreader.R;
import com.evveza.adreader.bean.app.ReadSettingInfo;
import com.evveza.adreader.view.webview.YYCustomWebView;
import com.evveza.adreader.view.webview.YYWebViewGroup;
import com.evveza.common.ui.mvp.YLBaseView;
import com.evveza.common.util.Util;

import app.vip.bookscreen.BookScreenVipPresenter;
import app.bookstore.exchange.ReadSettingManager;
import app.reader.core.util.image.ImageLoader;
import lib.reader.app.widget.web.CloseNewBookEvent;
import lib.reader.app.widget.web.TraceListener;
import lib.reader.common.base.bridge.page.PageCallback;

import java.util.List;

public class BookScreenVipView extends YLBaseView<BookScreenVipPresenter> implements PageCallback,
        YYCustomWebView.LoadListener,
        YYCustomWebView.EventListener, TraceListener,
        CloseNewBookEvent {


    public BookScreenVipView(@NonNull Context context) {
        super(context);
    }

    public BookScreenVipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BookScreenVipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String url;
    private ImageView loadingImage;
    /**
     * loadingImage and loadingRoot stay null if initView returned before looking them up, which is
     * why every use checks for null.
     */
    private FrameLayout loadingRoot;
    public YYWebViewGroup webView;
    public FrameLayout maskView;

    @Override
    public View onCreateContentView(LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.view_book_screen_vip, this);
    }

    @Override
    public void initView(View contentView) {
        // The container height follows the screen width: a 1080 px wide screen gives 1080 × 0.9167
        // / 0.7674 ≈ 1290.1, truncated to 1290 px.
        int screenWidth = Util.Size.getScreenWidth();
        View container = contentView.findViewById(R.id.sign_container);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) container.getLayoutParams();
        double webviewHeight = (screenWidth * 0.9167F / 0.7674);
        layoutParams.height = (int) webviewHeight;
        container.setLayoutParams(layoutParams);

        url = "https://h5.bookapp.example/privilegeVIP?YYFullScreen=0&page=read&insertVip=0";
        webView = contentView.findViewById(R.id.webView);
        // The listeners are set before loadUrl so that callbacks from the first load already reach
        // this view.
        webView.setLoadListener(this);
        webView.setEventListener(this);
        webView.setTraceListener(this);

        webView.setCloseNewBookEvent(this);
        webView.loadUrl(url);

        maskView = contentView.findViewById(R.id.mask);
        ReadSettingInfo readSettingInfo = ReadSettingManager.getInstance().getReadSettingInfo();
        // Without reading settings the method stops here. The mask keeps its layout visibility,
        // and the loading views are never looked up or given their image.
        if (readSettingInfo == null) {
            return;
        }
        // The night flag is checked before skin 5. Night gets the dark gradient, skin 5 the gray
        // one, and any other state hides the mask.
        if (readSettingInfo.isNight()) {
            maskView.setVisibility(VISIBLE);
            maskView.setBackgroundResource(R.drawable.shape_gradient_screen_vip_night);
        } else if (readSettingInfo.getSkin() == 5) {
            maskView.setVisibility(VISIBLE);
            maskView.setBackgroundResource(R.drawable.shape_gradient_screen_vip_gray);
        } else {
            maskView.setVisibility(GONE);
        }

        loadingImage = contentView.findViewById(R.id.loading_img);
        loadingRoot = contentView.findViewById(R.id.loading_root);
        // The loading image stays up until a finish, an error or full progress hides loadingRoot.
        ImageLoader.loadImage(contentView.getContext(), R.drawable.page_loading, loadingImage);
    }

    @Override
    public void checkGoBack(boolean isShow) {

    }

    @Override
    public void close() {

    }

    /**
     * Hides the loading overlay once the page finishes; the null check covers the early return in
     * initView.
     */
    @Override
    public void onPageFinished(String url, boolean canGoBack) {
        if (loadingRoot != null) {
            loadingRoot.setVisibility(GONE);
        }
    }

    /**
     * A load error also hides the overlay, so it does not stay over a failed page.
     */
    @Override
    public void onRecvError() {
        if (loadingRoot != null) {
            loadingRoot.setVisibility(GONE);
        }
    }

    @Override
    public void onTouchUp() {

    }

    @Override
    public void onTouchMove() {

    }

    /**
     * No trace string is supplied to the web view.
     */
    @Override
    public String getTrace() {
        return null;
    }

    @Override
    public void onRenderProcessGone() {

    }

    /**
     * Progress of 100 or more hides the overlay, which can happen before onPageFinished arrives.
     */
    @Override
    public void onWebViewProgressChanged(int progress) {
        if (progress >= 100) {
            if (loadingRoot != null) {
                loadingRoot.setVisibility(GONE);
            }
        }
    }

    @Override
    public void onChapterChanged(int cId) {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void onClickAction(Activity activity, int clickId, String ylYtFullscreen, int ylNewwindow) {
        // The click, open-book and open-url actions defer entirely to the PageCallback defaults.
        PageCallback.super.onClickAction(activity, clickId, ylYtFullscreen, ylNewwindow);
    }

    @Override
    public void openBook(Activity activity, int bId) {
        PageCallback.super.openBook(activity, bId);
    }

    @Override
    public void openUrl(Activity activity, String url, int ylYtFullscreen) {
        PageCallback.super.openUrl(activity, url, ylYtFullscreen);
    }

    /**
     * Here skin 6 selects the night gradient and skin 5 the gray one; any other value hides the
     * mask. Returns quietly when no mask has been found yet.
     */
    @Override
    public void changeSkin(int skin) {
        if(maskView == null){
            return;
        }
        if (skin == 6) {
            maskView.setVisibility(VISIBLE);
            maskView.setBackgroundResource(R.drawable.shape_gradient_screen_vip_night);
        } else if (skin == 5) {
            maskView.setVisibility(VISIBLE);
            maskView.setBackgroundResource(R.drawable.shape_gradient_screen_vip_gray);
        } else {
            maskView.setVisibility(GONE);
        }
    }

    @Override
    public void jumpTo(int to) {

    }

    @Override
    public void refresh() {

    }

    @Override
    public View getFullView() {
        return PageCallback.super.getFullView();
    }

    @Override
    public List getIgnoreViews() {
        return PageCallback.super.getIgnoreViews();
    }

    /**
     * Shows the loading overlay again; does nothing if initView stopped before finding it.
     */
    @Override
    public void showLoading() {
        if (loadingRoot != null) {
            loadingRoot.setVisibility(VISIBLE);
        }
    }

}
