/*
 * Renders a zero-size placeholder ad view with no theming or exit work. Its one behavior is a
 * touch listener that consumes touches while the ad's screen ad has not yet been shown. Click
 * binding passes only the root view and the shared lists.
 */
package ad.mix.dual;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.evveza.ad.R;

import app.ad.core.AdController;
import ad.model.core.AdResponseListener;
import app.ad.core.base.NativeAd2;
import ad.view.callback2.NativeRenderListener;
import ad.view.callback2.NativeAdView2;

public class InsertPlaceholderAd extends NativeAdView2<NativeAd2> {

    public InsertPlaceholderAd(Context context, NativeAd2 ad, NativeRenderListener nativeRenderListener) {
        super(context, ad, nativeRenderListener);
    }

    @Override
    public int getViewWidth() {
        return 0;
    }

    @Override
    public int getViewHeight() {
        return 0;
    }

    @Override
    public int getLayoutType() {
        return R.layout.ad_mix_screen_insert_placeholder_view;
    }

    @Override
    public void setOrder(int skinTheme) {

    }

    @Override
    public void setCallback(AdResponseListener iCPCCallback) {
        // Null parent view and button container, so only the root view and the collected lists are
        // bound.
        nativeAd.bindClickViews(view, null, null, clickViews, creativeViews, directDownloadViews, iCPCCallback);
        nativeAd.attachContext(getViewContext());
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onEnter() {
        // Returning true from the listener consumes the event, so touches stop here until the
        // screen ad counts as shown; after that they pass on.
        view.setOnTouchListener((v, event) -> handleTouch(v, event));
    }

    @Override
    public void onExit() {

    }

    private boolean handleTouch(View v, MotionEvent event) {
        // A null ad returns false, leaving touches unconsumed.
        AdController nativeAd = this.nativeAd;
        return nativeAd != null && !nativeAd.getAdData().getExtra().isScreenAdShowed();
    }
}
