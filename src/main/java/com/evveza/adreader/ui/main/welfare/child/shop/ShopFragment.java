/*
 * Shows a placeholder image with a mask until the user taps it, then swaps in a native welfare ad
 * view. A tap shows the loading image and asks AdManager for the welfare view. Success and failure
 * callbacks both hop to the main dispatcher before touching views. On success, the loading image,
 * placeholder and mask are hidden and the ad view is attached to rootLayout. On failure, the
 * placeholder comes back only if rootLayout still has no children, so an ad already shown is kept.
 * The view fields are bound in onViewCreated, and every callback relies on them having been set
 * there.
 */
package com.evveza.adreader.ui.main.welfare.child.shop;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lrz.coroutine.Dispatcher;
import com.evveza.adreader.R;
import com.evveza.common.base.YYBasePageFragment;

import app.ad.core.AdController;
import ad.model.core.AdResponseHelper;
import ad.model.core.AdResponseListener;
import app.reader.core.util.image.ImageLoader;
import ad.view.callback2.NativeAdViewApi;
import ad.manager.AdManager;
import sdk.task.core.executor.AsyncExecutor;

/**
 * Holds the four views looked up in onViewCreated; they stay null until then.
 */
public class ShopFragment extends YYBasePageFragment {

    public FrameLayout rootLayout;

    public ImageView defImage;

    public FrameLayout defMask;

    public ImageView loadingImage;

    /**
     * The arguments bundle is empty, so every instance starts in the same state.
     */
    public static ShopFragment newInstance() {
        Bundle args = new Bundle();

        ShopFragment fragment = new ShopFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getResId() {
        return R.layout.fragment_welfare_shop;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        defImage = mRootView.findViewById(R.id.welfare_shop_def);
        defMask = mRootView.findViewById(R.id.welfare_shop_def_mask);
        loadingImage = mRootView.findViewById(R.id.welfare_shop_loading_img);
        // Shows the page_loading drawable in loadingImage now, so it only needs to be made visible
        // when a load starts.
        ImageLoader.loadImage(getActivity(), R.drawable.page_loading, loadingImage);
        // The listener goes on the placeholder image, so a new ad request starts each time the
        // placeholder is tapped while visible.
        defImage.setOnClickListener(this::onDefImageClick);
        rootLayout = mRootView.findViewById(R.id.welfare_shop_root);
    }

    private void onDefImageClick(View view) {
        loadingImage.setVisibility(View.VISIBLE);
        loadNativeAd();
    }

    public void loadNativeAd() {
        // Passes method references for success and failure; neither callback touches views
        // directly, both post to the main dispatcher first.
        AdManager.getInstance().getWelfare().loadWelfareView(getActivity(), this::onNativeAdLoaded, this::onLoadFailure);
    }

    private void onNativeAdLoaded(NativeAdViewApi nativeAdView) {
        // Queues the view changes on Dispatcher.MAIN, because Android views may only be changed on
        // the main thread.
        AsyncExecutor.runOn(Dispatcher.MAIN, () -> showNativeAd(nativeAdView));
    }

    private void showNativeAd(NativeAdViewApi nativeAdView) {
        loadingImage.setVisibility(View.GONE);
        defImage.setVisibility(View.GONE);
        defMask.setVisibility(View.GONE);
        // Views are hidden before the ad is attached, so the ad view is the only visible content
        // of rootLayout.
        attachNativeView(nativeAdView, rootLayout);
    }

    private void attachNativeView(NativeAdViewApi nativeAdView, FrameLayout rootLayout) {
        nativeAdView.attachToContainer(rootLayout);
        // Only load and reward events are forwarded, to AdResponseHelper with this listener as the
        // target.
        nativeAdView.setCallback(new AdResponseListener() {
            @Override
            public void onAdLoad(AdController response) {
                AdResponseHelper.dispatchResponse(this, response);
            }

            @Override
            public void onAdReward() {
                AdResponseHelper.dispatchNothing(this);
            }

            @Override
            public void onAdError(int i, String s) {

            }

            @Override
            public void onAdExpose(AdController response) {

            }

            @Override
            public void onAdClick(AdController response) {

            }

            @Override
            public void onAdClose(AdController response) {

            }

            @Override
            public void onDownloadTipsDialogShow() {

            }

            @Override
            public void onDownloadTipsDialogDismiss() {

            }

            @Override
            public void onStartDownload() {

            }
        });
    }

    /**
     * Returns false before onViewCreated has bound defImage; otherwise it reports whether the
     * placeholder is currently showing.
     */
    public boolean isDefVisible() {
        if (defImage == null) {
            return false;
        }
        return defImage.getVisibility() == View.VISIBLE;
    }

    private void onLoadFailure() {
        AsyncExecutor.runOn(Dispatcher.MAIN, this::showDefaultIfEmpty);
    }

    private void showDefaultIfEmpty() {
        // A child in rootLayout means an ad view was attached by an earlier success, so a later
        // failure leaves that ad on screen.
        if (rootLayout.getChildCount() > 0) {
            return;
        }
        loadingImage.setVisibility(View.GONE);
        defImage.setVisibility(View.VISIBLE);
        defMask.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLazyLoad() {

    }
}
