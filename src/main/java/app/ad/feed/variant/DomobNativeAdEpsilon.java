/*
 * Renders a NativeAd2 in the HighLightScreenAd layout and supplies two mipmap resource ids through
 * the width and height hooks. On exit it first runs the superclass exit and then installs a
 * response listener. A click is the only event that listener acts on: it marks the wrapped ad
 * ready when it is a Domob NativeAdAdapter. Error, expose, close and download-dialog events are
 * received and ignored.
 */
package app.ad.feed.variant;

import android.content.Context;

import com.evveza.ad.R;

import ad.model.core.AdResponseListener;
import ad.mix.dual.HighLightScreenAd;
import ad.view.callback2.NativeRenderListener;
import app.ad.core.AdController;
import app.ad.core.base.NativeAd2;
import app.ad.mediation.provider.domob.feed.NativeAdAdapter;

public class DomobNativeAdEpsilon   extends HighLightScreenAd<NativeAd2> {
    public DomobNativeAdEpsilon(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {
        super(context,nativeAd,listener);
    }

    @Override
    public int getViewWidth() {
        // Returns the id of the default icon mipmap, not a measured size.
        return R.mipmap.yyad_icon_default;
    }

    @Override
    public int getViewHeight() {
        // Returns the id of the Domob logo mipmap.
        return R.mipmap.yyad_logo_com_domob;
    }

    @Override
    public void onExit() {
        super.onExit();
        // Set only after super.onExit() has run, so the listener is in place once the base exit
        // work is done.
        setCallback(new AdResponseListener() {
            @Override
            public void onAdError(int code, String msg) {

            }

            @Override
            public void onAdExpose(AdController adController) {

            }

            @Override
            public void onAdClick(AdController adController) {
                // Any other NativeAd2 implementation is left untouched on click.
                if (nativeAd instanceof NativeAdAdapter) {
                    ((NativeAdAdapter) nativeAd).setReady();
                }
            }

            @Override
            public void onAdClose(AdController adController) {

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
    }
}
