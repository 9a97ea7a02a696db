/*
 * Renders a NativeAd2 with the inherited sign-in layout and supplies the icon and logo it draws.
 * On exit, it runs the parent's exit handling and then installs a new InsertAdListener. That
 * listener forwards load events through AdResponseHelper.dispatchResponse and turns reward events
 * into dispatchNothing; all other events are dropped.
 */
package app.sdk.ad.platform.adapter.render.draw;

import android.content.Context;

import com.evveza.ad.R;

import app.ad.core.AdController;
import ad.model.core.AdResponseHelper;
import app.ad.insert.InsertAdListener;
import app.ad.core.base.NativeAd2;
import ad.view.callback2.NativeRenderListener;
import qa.qw.q0.qg.qa.qa.signin.SignInAdRender;

public class DrawSignInAdapter extends SignInAdRender<NativeAd2> {
    public DrawSignInAdapter(Context activity, NativeAd2 nativeId, NativeRenderListener listener) {
        super(activity, nativeId, listener);
    }

    @Override
    public void onExit() {
        // The parent's exit runs before setCallback, so the replacement listener is not installed
        // during that work.
        super.onExit();
        setCallback(new InsertAdListener() {
            @Override
            public void onAdLoad(AdController ad) {
                // Here this is the anonymous listener, not the adapter, so the dispatch receives
                // the listener together with the loaded controller.
                AdResponseHelper.dispatchResponse(this, ad);
            }

            // Expose, click, download, dialog, close and error events are accepted and ignored.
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
                // A reward is dispatched with only the listener and no controller.
                AdResponseHelper.dispatchNothing(this);
            }
        });
    }

    /**
     * Both resource ids are constants, so every instance shows the same icon and logo.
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
