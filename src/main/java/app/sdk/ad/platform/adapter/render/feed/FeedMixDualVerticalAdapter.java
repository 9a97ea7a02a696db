/*
 * Renders a NativeAd2 in the inherited mixed dual-vertical layout and supplies its icon and logo.
 * On exit, it calls the parent's onExit and then sets a new InsertAdListener as the callback. That
 * listener forwards a load with its controller to AdResponseHelper.dispatchResponse and turns a
 * reward into dispatchNothing, and ignores the other events.
 */
package app.sdk.ad.platform.adapter.render.feed;

import android.content.Context;

import com.evveza.ad.R;

import app.ad.core.AdController;
import ad.model.core.AdResponseHelper;
import app.ad.insert.InsertAdListener;
import app.ad.core.base.NativeAd2;
import ad.view.callback2.NativeRenderListener;
import ad.mix.dual.MixScreenDualVerticalAdView;

public class FeedMixDualVerticalAdapter extends MixScreenDualVerticalAdView<NativeAd2> {

    public FeedMixDualVerticalAdapter(Context activity, NativeAd2 nativeId, NativeRenderListener listener) {
        super(activity, nativeId, listener);
    }

    @Override
    public void onExit() {
        // The parent exit comes first, so the listener installed next is absent during it.
        super.onExit();
        setCallback(new InsertAdListener() {
            @Override
            public void onAdLoad(AdController ad) {
                // Here this is the anonymous listener, so it is the listener, not the adapter,
                // that is dispatched with the controller.
                AdResponseHelper.dispatchResponse(this, ad);
            }

            // Exposure, click, download start, dialog show and dismiss, close and error are all
            // no-ops.
            @Override
            public void onAdExpose(AdController ad) {

            }

            @Override
            public void onAdClick(AdController ad) {

            }

            @Override
            public void onStartDownload() {

            }

            @Override
            public void onDownloadTipsDialogShow() {

            }

            @Override
            public void onDownloadTipsDialogDismiss() {

            }

            @Override
            public void onAdClose(AdController ad) {

            }

            @Override
            public void onAdError(int code, String msg) {

            }

            @Override
            public void onAdReward() {
                // Reward dispatch passes only the listener, with no controller attached.
                AdResponseHelper.dispatchNothing(this);
            }
        });
    }

    /**
     * Returns a constant id; the logo below is constant too, so every instance draws the same
     * resources.
     */
    @Override
    public int getIconResId() {
        return R.mipmap.yyad_icon_default;
    }

    @Override
    public int getLogoResId() {
        return R.mipmap.yyad_logo_com_fl;
    }
}
