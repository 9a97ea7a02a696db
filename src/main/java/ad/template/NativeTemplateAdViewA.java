/*
 * Renders a native ad as a single-banner template with a fixed default icon and logo. On exit,
 * after the base class has run its own exit steps, it installs a replacement InsertAdListener.
 * That listener forwards only responses and no-ad results to AdResponseHelper, and ignores
 * exposure, click, close, error and download-prompt events.
 */
package ad.template;

import android.content.Context;

import com.evveza.ad.R;

import app.ad.core.AdController;
import app.ad.core.base.NativeAd2;
import app.ad.insert.InsertAdListener;
import ad.model.core.AdResponseHelper;
import ad.view.callback2.NativeRenderListener;
import ad.view.base.single.NormalBannerView;

public class NativeTemplateAdViewA extends NormalBannerView<NativeAd2> {

    public NativeTemplateAdViewA(Context context, NativeAd2 ad, NativeRenderListener callback) {
        super(context, ad, callback);
    }

    @Override
    public int getDefaultIconRes() {
        return R.mipmap.yyad_icon_default;
    }

    @Override
    public int getLogoRes() {
        return R.mipmap.yyad_logo_com_fl;
    }

    @Override
    public void onExit() {
        super.onExit();
        // The new listener is set only after super.onExit has finished.
        setCallback(new InsertAdListener() {
            @Override
            public void onAdResponse(AdController ad2) {
                // Here this refers to the anonymous listener, not the view, so AdResponseHelper
                // gets the listener itself.
                AdResponseHelper.dispatchResponse(this, ad2);
            }

            @Override
            public void onAdExposed(AdController ad2) {

            }

            @Override
            public void onAdClicked(AdController ad2) {

            }

            @Override
            public void onAdClosed(AdController ad2) {

            }

            @Override
            public void onNoAd() {
                // The same listener instance is what dispatchNothing receives.
                AdResponseHelper.dispatchNothing(this);
            }

            @Override
            public void onAdError(int code, String message) {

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

        });
    }
}
