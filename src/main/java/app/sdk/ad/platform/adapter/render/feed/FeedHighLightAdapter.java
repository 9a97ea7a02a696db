/*
 * Renders a NativeAd2 in the inherited highlight screen layout and supplies its icon and logo.
 * onExit runs the parent's exit handling and then installs a new InsertAdListener. That listener
 * relays load events to AdResponseHelper.dispatchResponse and reward events to dispatchNothing,
 * and ignores exposure, clicks, downloads, dialogs, close and errors.
 */
package app.sdk.ad.platform.adapter.render.feed;

import android.content.Context;

import com.evveza.ad.R;

import app.ad.core.AdController;
import ad.model.core.AdResponseHelper;
import app.ad.insert.InsertAdListener;
import app.ad.core.base.NativeAd2;
import ad.view.callback2.NativeRenderListener;
import ad.mix.dual.HighLightScreenAd;

public class FeedHighLightAdapter extends HighLightScreenAd<NativeAd2> {

    public FeedHighLightAdapter(Context activity, NativeAd2 nativeId, NativeRenderListener listener) {
        super(activity, nativeId, listener);
    }

    @Override
    public void onExit() {
        // The parent's exit finishes before setCallback, so it does not see the replacement
        // listener.
        super.onExit();
        setCallback(new InsertAdListener() {
            @Override
            public void onAdLoad(AdController ad) {
                // this refers to the anonymous listener, which is dispatched together with the
                // loaded controller.
                AdResponseHelper.dispatchResponse(this, ad);
            }

            // These callbacks, down to onAdError, are empty, so the events they report go nowhere.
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
                // Rewards carry no controller, only the listener.
                AdResponseHelper.dispatchNothing(this);
            }
        });
    }

    /**
     * Both ids are fixed, so the icon and logo never vary between ads.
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
