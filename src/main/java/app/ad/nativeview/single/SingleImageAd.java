/*
 * Finishes exit for a DualBannerView over NativeAd2: after the superclass's onExit, it places the
 * ad's logo and, for positively priced ads, shows a single shake view; it does nothing without an
 * ad.
 */
package app.ad.nativeview.single;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.evveza.ad.R;
import com.evveza.common.YYUtils;

import app.ad.core.base.NativeAd2;
import ad.view.callback2.NativeRenderListener;
import ad.view.base.single.DualBannerView;

public class SingleImageAd extends DualBannerView<NativeAd2> {
    @Override
    public int getViewWidth() {
        return R.mipmap.yyad_icon_default;
    }

    @Override
    public int getViewHeight() {
        return 0;
    }

    public SingleImageAd(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {
        super(context, nativeAd, listener);
    }

    @Override
    public void onExit() {
        super.onExit();
        if (nativeAd == null) {
            return;
        }
        // The logo gets a wrap-content width and an 11 dp height, pinned bottom-end with 10 px
        // right and bottom margins; adjustViewBounds keeps the bitmap's aspect ratio.
        logoView.setImageBitmap(nativeAd.getLogoBitmap(view.getContext()));
        //设置广告logo
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, YYUtils.dp2px(11));
        params.gravity = Gravity.BOTTOM | Gravity.END;
        params.setMargins(0,0,10,10);
        logoView.setLayoutParams(params);
        logoView.setAdjustViewBounds(true);
        // Only shakeView is handled here, and only for a win price above 0; at 0 or below it is
        // neither shown here nor added to clickViews.
        if (nativeAd.getAdData().getWinPrice() > 0) {
            shakeView.setVisibility(View.VISIBLE);
            // 设置点击事件
            clickViews.add(shakeView);
        }
    }
}
