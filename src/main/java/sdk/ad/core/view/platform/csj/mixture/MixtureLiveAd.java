/*
 * Renders a live-stream mixed-feed ad on LiveAdView for NativeAdInfo ads, with its own shake icon
 * and tip views. onEnter looks those two views up and onExit uses them, so onEnter must run first.
 * When the shake switch is nonzero, onExit shows the shake group, icon and tip, adds them to
 * clickViews and sets holdEnabled for bindView and onResume.
 */
package sdk.ad.core.view.platform.csj.mixture;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evveza.ad.R;
import com.evveza.ad.reader.view.ShakeViewWithoutSensor;

import ad.common.InstrumentationHook;
import ad.view.callback2.NativeRenderListener;
import app.ad.core.model.obj.info.NativeAdInfo;
import ad.mix.dual.LiveAdView;

public class MixtureLiveAd extends LiveAdView<NativeAdInfo> {
    public MixtureLiveAd(Context context, NativeAdInfo nativeAd, NativeRenderListener renderListener) {
        super(context, nativeAd, renderListener);
    }
    
    /**
     * Only onExit sets this; bindView and onResume read it.
     */
    public boolean holdEnabled;
    
    @Override
    public void onResume() {
        super.onResume();
        if (holdEnabled && resumed)
            InstrumentationHook.setUnknownEvokeHoldInReadActivity(false);
    }
    
    @Override
    public void bindView() {
        super.bindView();
        if (holdEnabled)
            InstrumentationHook.setUnknownEvokeHoldInReadActivity(false);
    }
    
    /**
     * Declared here rather than inherited; they stay null until onEnter finds them under the live
     * layout ids.
     */
    public ShakeViewWithoutSensor shakeView;
    public TextView shakeTipText;
    
    @Override
    public void onEnter() {
        super.onEnter();
        shakeView = (ShakeViewWithoutSensor) findChild(R.id.ad_mix_screen_live_shake_view);
        shakeTipText = (TextView) findChild(R.id.ad_mix_screen_live_shake_tip);
    }
    
    @Override
    public void onExit() {
        super.onExit();
        // Zero returns early; any other value, negative included, enables the shake area and the
        // flag.
        if (nativeAd.getAdData().getShakeSwitch() == 0)
            return;
        holdEnabled = true;
        shakeGroup.setVisibility(View.VISIBLE);
        shakeView.setVisibility(View.VISIBLE);
        shakeTipText.setVisibility(View.VISIBLE);
        clickViews.add(shakeGroup);
        clickViews.add(shakeView);
        clickViews.add(shakeTipText);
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
