/*
 * Feed ad view over DualBannerView with a single optional shake view. onExit reveals that view and
 * adds it to clickViews only when the config's shake switch is above zero, and then marks shown.
 * After that, bindView calls, and onResume calls while resumed, pass false to
 * InstrumentationHook.setUnknownEvokeHoldInReadActivity.
 */
package app.ad.kuaishou.feed;

import android.content.Context;
import android.view.View;

import com.evveza.ad.R;

import app.ad.core.base.NativeAd2;
import ad.view.callback2.NativeRenderListener;
import ad.common.InstrumentationHook;
import ad.view.base.single.DualBannerView;

public class KsFeedImageView extends DualBannerView<NativeAd2> {

    public boolean shown;

    public KsFeedImageView(Context context, NativeAd2 data, NativeRenderListener listener) {
        super(context, data, listener);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shown && resumed) {
            InstrumentationHook.setUnknownEvokeHoldInReadActivity(false);
        }
    }

    @Override
    public void bindView() {
        super.bindView();
        if (shown) {
            InstrumentationHook.setUnknownEvokeHoldInReadActivity(false);
        }
    }

    @Override
    public void onExit() {
        super.onExit();
        // The test is strictly positive, so a switch of 0 or -1 leaves the shake view hidden and
        // shown false.
        if (nativeAd.getAdConfig().getShakeSwitch() > 0) {
            shown = true;
            shakeView.setVisibility(View.VISIBLE);
            clickViews.add(shakeView);
        }
    }

    @Override
    public int getIconResId() {
        return R.mipmap.yyad_icon_kuaishou;
    }

    @Override
    public int getLogoResId() {
        return R.mipmap.yyad_logo_com_ks;
    }
}
