/*
 * Renders a NativeAd2 in the inherited bookshelf cover style and supplies its icon and logo.
 * Exiting runs the parent's onExit and then sets a new InsertAdListener. That listener forwards
 * load events, with the controller, to AdResponseHelper.dispatchResponse and reward events to
 * dispatchNothing; every other event is ignored.
 */
package app.sdk.ad.platform.adapter.render.splash;

import android.content.Context;

import com.evveza.ad.R;

import app.ad.core.AdController;
import ad.model.core.AdResponseHelper;
import app.ad.insert.InsertAdListener;
import app.ad.core.base.NativeAd2;
import ad.view.callback2.NativeRenderListener;
import ad.mix.bookshelf.BookShelfCover;

public class SplashBookShelfCoverAdapter  extends BookShelfCover<NativeAd2> {
    public SplashBookShelfCoverAdapter(Context activity, NativeAd2 nativeId, NativeRenderListener listener) {
        super(activity, nativeId, listener);
    }

    @Override
    public void onExit() {
        // Parent exit runs before the callback swap, so the new listener is not installed during
        // it.
        super.onExit();
        setCallback(new InsertAdListener() {
            @Override
            public void onAdLoad(AdController ad) {
                // The anonymous listener passes itself and the loaded controller; the adapter is
                // not what gets dispatched.
                AdResponseHelper.dispatchResponse(this, ad);
            }

            // Exposure, click, download, tips-dialog, close and error events are received and
            // discarded.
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
                // Only the listener is dispatched on reward; no controller is involved.
                AdResponseHelper.dispatchNothing(this);
            }
        });
    }

    /**
     * The icon and logo ids are constants shared by every instance.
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
