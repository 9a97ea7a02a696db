/*
 * Card-style native ad view over MixScreenDualVerticalAdView that can show a shake prompt. If the
 * ad config's shake switch is not 0, onExit sets shown, makes the shake group, shake view and
 * shakeTip visible, and adds all three to clickViews. Once shown, bindView calls, and onResume
 * calls while resumed, pass false to InstrumentationHook.setUnknownEvokeHoldInReadActivity.
 */
package app.ad.kuaishou.card;

import android.content.Context;
import android.view.View;

import com.evveza.ad.R;

import app.ad.core.base.NativeAd2;
import ad.view.callback2.NativeRenderListener;
import ad.common.InstrumentationHook;
import ad.mix.dual.MixScreenDualVerticalAdView;

public class KsCardStackView extends MixScreenDualVerticalAdView<NativeAd2> {
    /**
     * Marks that onExit revealed the shake views; no code in this class sets it back to false.
     */
    public boolean shown;

    public KsCardStackView(Context context, NativeAd2 data, NativeRenderListener listener) {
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
        // Only exactly 0 returns early; any other value, negative ones included, shows the prompt.
        if (nativeAd.getAdConfig().getShakeSwitch() == 0) {
            return;
        }
        shown = true;
        shakeGroup.setVisibility(View.VISIBLE);
        shakeView.setVisibility(View.VISIBLE);
        shakeTip.setVisibility(View.VISIBLE);
        clickViews.add(shakeGroup);
        clickViews.add(shakeView);
        clickViews.add(shakeTip);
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
