/*
 * Renders a NativeAd2 in the inherited dual across-screen layout and supplies its icon and logo.
 * Exiting first runs the parent's onExit and then installs a new InsertAdListener as the callback.
 * In that listener, a load event goes to AdResponseHelper.dispatchResponse with the controller, a
 * reward goes to dispatchNothing, and the remaining events do nothing.
 */
package app.sdk.ad.platform.adapter.render.feed;

import android.content.Context;

import com.evveza.ad.R;

import app.ad.core.AdController;
import ad.model.core.AdResponseHelper;
import app.ad.insert.InsertAdListener;
import app.ad.core.base.NativeAd2;
import ad.view.callback2.NativeRenderListener;
import ad.mix.dual.DualAcrossScreen;

public class FeedDualAcrossAdapter extends DualAcrossScreen<NativeAd2> {

    public FeedDualAcrossAdapter(Context activity, NativeAd2 nativeView, NativeRenderListener listener) {
        super(activity, nativeView, listener);
    }

    @Override
    public void onExit() {
        // The parent's exit logic runs first, so the listener set below is not yet in place during
        // it.
        super.onExit();
        setCallback(new InsertAdListener() {
            @Override
            public void onAdLoad(AdController ad) {
                // The listener passes itself, not the adapter, along with the loaded controller.
                AdResponseHelper.dispatchResponse(this, ad);
            }

            // All callbacks from exposure through error are empty and drop their arguments.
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
                // Reward dispatch carries only the listener, with no controller.
                AdResponseHelper.dispatchNothing(this);
            }
        });
    }

    /**
     * Constant resource ids mean every instance draws the same icon and logo.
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
