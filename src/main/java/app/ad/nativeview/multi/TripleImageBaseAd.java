/*
 * Finishes exit for a MixScreenDualVerticalAdView over NativeAd2: after the superclass's onExit,
 * it places the ad's logo and, for priced ads, reveals the shake group; it does nothing without an
 * ad.
 */
package app.ad.nativeview.multi;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.evveza.ad.R;
import com.evveza.common.YYUtils;

import app.ad.core.base.NativeAd2;
import ad.view.callback2.NativeRenderListener;
import ad.mix.dual.MixScreenDualVerticalAdView;

public class TripleImageBaseAd extends MixScreenDualVerticalAdView<NativeAd2> {
    @Override
    public int getViewWidth() {
        return R.mipmap.yyad_icon_default;
    }

    @Override
    public int getViewHeight() {
        return 0;
    }

    public TripleImageBaseAd(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {
        super(context, nativeAd, listener);
    }

    @Override
    public void onExit() {
        super.onExit();
        if (nativeAd == null)
            return;
        // This superclass names its logo view logo; it gets a wrap-content width, an 11 dp height,
        // bottom-end gravity and 10 px right and bottom margins, with adjustViewBounds keeping the
        // aspect ratio.
        logo.setImageBitmap(nativeAd.getLogoBitmap(view.getContext()));
        //设置广告logo
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, YYUtils.dp2px(11));
        params.gravity = Gravity.BOTTOM | Gravity.END;
        params.setMargins(0, 0, 10, 10);
        logo.setLayoutParams(params);
        logo.setAdjustViewBounds(true);
        // Only a win price of exactly zero stops here, so any other value makes shakeGroup,
        // shakeView and shakeTip visible and adds them to the inherited clickViews list.
        if (nativeAd.getAdData().getWinPrice() == 0) {
            return;
        }
        shakeGroup.setVisibility(View.VISIBLE);
        shakeView.setVisibility(View.VISIBLE);
        shakeTip.setVisibility(View.VISIBLE);
        // 设置点击事件
        clickViews.add(shakeGroup);
        clickViews.add(shakeView);
        clickViews.add(shakeTip);

    }
}
