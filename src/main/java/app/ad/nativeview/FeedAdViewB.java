/*
 * Wraps a NativeAd2 in the AcrossAdView base, changing only the exit step and the icon and logo
 * resources. On exit the base class runs first. Then a new InsertAdListener is installed, and the
 * ad's container view is adopted when the ad returns one.
 */
package app.ad.nativeview;

import android.content.Context;
import android.view.View;

import com.evveza.ad.R;

import app.ad.core.AdController;
import app.ad.insert.InsertAdListener;
import app.ad.core.base.NativeAd2;
import ad.model.core.AdResponseHelper;
import ad.view.callback2.NativeRenderListener;
import ad.mix.dual.AcrossAdView;

public class FeedAdViewB extends AcrossAdView<NativeAd2> {
    public FeedAdViewB(Context context, NativeAd2 nativeAd, NativeRenderListener callback) {
        super(context, nativeAd, callback);
    }

    @Override
    public void onExit() {
        super.onExit();
        // This is set after super.onExit(), so it is the listener in place once exit finishes.
        // Only the load and reward callbacks act; the others have empty bodies and ignore their
        // events.
        setCallback(new InsertAdListener() {
            @Override
            public void onAdLoad(AdController response) {
                // Passes this anonymous listener, not the outer view, to the helper together with
                // the response.
                AdResponseHelper.dispatchResponse(this, response);
            }

            @Override
            public void onAdExpose(AdController response) {

            }

            @Override
            public void onAdReward() {
                AdResponseHelper.dispatchNothing(this);
            }

            @Override
            public void onAdClick(AdController response) {

            }

            @Override
            public void onAdClose(AdController response) {

            }

            @Override
            public void onAdError(int errCode, String errMsg) {

            }

            @Override
            public void onDownloadTipsDialogShow() {

            }

            @Override
            public void onDownloadTipsDialogDismiss() {

            }

            @Override
            public void onStartDownload() {

            }
        });
        View splash = nativeAd.getAdContainer();
        // A null container leaves the view field unchanged, so the previously held view stays in
        // use.
        if (splash != null) {
            this.view = splash;
        }
    }

    @Override
    public int getIconResId() {
        // Icon and logo are fixed mipmap resources, the same for every instance.
        return R.mipmap.yyad_icon_default;
    }

    @Override
    public int getLogoResId() {
        return R.mipmap.yyad_logo_com_mp;
    }
}
