/*
 * Renders a horizontal dual-image mixed-feed ad on DualAcrossScreen with its branding drawables.
 * After the base onExit, it shows the source name in ecomView for a ready AdStateSource. For a
 * nonzero shake switch it then reveals the shake views, registers them as clickable and sets
 * holdEnabled for later bindView and onResume calls.
 */
package sdk.ad.core.view.platform.csj.mixture;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.evveza.ad.R;

import ad.common.InstrumentationHook;
import ad.view.callback2.NativeRenderListener;
import app.ad.core.base.NativeAd2;
import app.ad.state.AdStateSource;
import ad.mix.dual.DualAcrossScreen;

/**
 * 穿山甲横版双图
 */
public class MixtureDualAcrossAd extends DualAcrossScreen<NativeAd2> {
    public MixtureDualAcrossAd(Context context, NativeAd2 nativeAd, NativeRenderListener renderListener) {
        super(context, nativeAd, renderListener);
    }
    
    /**
     * Only onExit sets it; without a shake switch it stays false.
     */
    public boolean holdEnabled;
    
    @Override
    public void onResume() {
        super.onResume();
        // Skipped unless the base class also marks the view as resumed.
        if (holdEnabled && resumed)
            InstrumentationHook.setUnknownEvokeHoldInReadActivity(false);
    }
    
    @Override
    public void bindView() {
        super.bindView();
        if (holdEnabled)
            InstrumentationHook.setUnknownEvokeHoldInReadActivity(false);
    }
    
    @Override
    public void onExit() {
        super.onExit();
        if (nativeAd instanceof AdStateSource) {
            AdStateSource adStateSource = (AdStateSource) nativeAd;
            if (adStateSource.isReady()) {
                String sourceName = adStateSource.getSourceName();
                // A null or empty name leaves ecomView as the base step set it.
                if (!TextUtils.isEmpty(sourceName)) {
                    ecomView.setVisibility(View.VISIBLE);
                    ecomView.setText(sourceName);
                }
            }
        }
        // Returns early on zero; any other value, negative included, goes on to enable the shake
        // area.
        if (nativeAd.getAdData().getShakeSwitch() == 0)
            return;
        holdEnabled = true;
        shakeGroup.setVisibility(View.VISIBLE);
        shakeView.setVisibility(View.VISIBLE);
        shakeTipView.setVisibility(View.VISIBLE);
        clickViews.add(shakeGroup);
        clickViews.add(shakeView);
        clickViews.add(shakeTipView);
    }
    
    @Override
    public int getLogoResId() {
        return R.mipmap.yyad_logo_com_tt;
    }
    
    @Override
    public int getIconResId() {
        return R.mipmap.yyad_icon_csj;
    }
}
