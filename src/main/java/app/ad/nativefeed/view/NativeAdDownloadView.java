/*
 * Interstitial-style view on HighLightScreenAd; on entry it swaps the text button for a download
 * button when the ad's behavior code is 12, and returns two mipmap resource ids from getViewWidth
 * and getViewHeight.
 */
package app.ad.nativefeed.view;

import android.content.Context;
import android.view.View;

import com.evveza.ad.R;

import app.ad.core.base.NativeAd2;
import ad.view.callback2.NativeRenderListener;
import ad.mix.dual.HighLightScreenAd;

/**
 * 模版插页广告样式
 */
public class NativeAdDownloadView extends HighLightScreenAd<NativeAd2> {

    public NativeAdDownloadView(final Context context, final NativeAd2 nativeAd, final NativeRenderListener listener) {
        super(context, nativeAd, listener);
    }

    @Override
    public void onEnter() {
        super.onEnter();
        String v = "荣耀插页广告，行为: " + nativeAd.getAdData().getBehavior() + " 是否是下载: " + (nativeAd.getAdData().getBehavior() == 12) + " 标题: " + nativeAd.getTitle() + " 描述: " + nativeAd.getDesc();
        // Same swap as the other download variants: buttonText is hidden and downloadButton is
        // shown and added to clickViews, all after super.onEnter has built the views.
        if (nativeAd.getAdData().getBehavior() == 12) {
            buttonText.setVisibility(View.GONE);
            downloadButton.setVisibility(View.VISIBLE);
            clickViews.add(downloadButton);
        }
    }

    @Override
    public int getViewWidth() {
        return R.mipmap.yyad_icon_default;
    }

    @Override
    public int getViewHeight() {
        return R.mipmap.yyad_logo_com_honor;
    }

}
