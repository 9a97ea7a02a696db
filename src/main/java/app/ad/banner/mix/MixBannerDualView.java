/*
 * Shows a NativeAd2 in the dual banner layout of DualBannerView, with the shared logo and default
 * icon, and reshapes it when onExit runs. onExit lets the base class finish first. It then
 * installs a listener that forwards only response outcomes and adopts the ad's own container view
 * when there is one. Last, it re-anchors the card in its RelativeLayout parent.
 */
package app.ad.banner.mix;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.evveza.ad.R;
import com.evveza.common.YYUtils;

import ad.model.core.AdResponseHelper;
import ad.view.base.single.DualBannerView;
import ad.view.callback2.NativeRenderListener;
import app.ad.core.AdController;
import app.ad.core.base.NativeAd2;
import app.ad.insert.InsertAdListener;

/**
 * 混合类型
 */
public class MixBannerDualView extends DualBannerView<NativeAd2> {

    public MixBannerDualView(Context context, NativeAd2 nativeAd2, NativeRenderListener listener) {
        super(context, nativeAd2, listener);
    }

    @Override
    public int getLogoRes() {
        return R.mipmap.yyad_logo_com_mp;
    }

    @Override
    public int getDefaultIconRes() {
        return R.mipmap.yyad_icon_default;
    }

    @Override
    public void onExit() {
        super.onExit();

        // The listener hands itself to AdResponseHelper for both outcomes, so the helper sees it
        // as the source; its other seven callbacks do nothing.
        setCallback(new InsertAdListener() {
            @Override
            public void onStartDownload() {

            }

            @Override
            public void onAdClick(AdController adController) {

            }

            @Override
            public void onAdShow(AdController adController) {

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
            public void onAdError(int code, String message) {

            }

            @Override
            public void onResponse(AdController o) {
                AdResponseHelper.dispatchResponse(this, o);
            }

            @Override
            public void onNoResponse() {
                AdResponseHelper.dispatchNothing(this);
            }
        });

        // A null ad view keeps the existing view.
        View adContentView = nativeAd.getAdContainer();
        if (adContentView != null)
            this.view = adContentView;
        try {
            // CardView extends FrameLayout, so the wider type is enough; if the card is missing or
            // its parent is not a RelativeLayout, the lookup or cast throws and the catch leaves
            // the layout untouched.
            FrameLayout yyAdCardView = (CardView) findChild(R.id.ad_mix_banner_dual_card);
            RelativeLayout.LayoutParams cardLayoutParams = (RelativeLayout.LayoutParams) yyAdCardView.getLayoutParams();
            cardLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            cardLayoutParams.topMargin = YYUtils.dp2px(8);
            // Assigning the params back makes the view lay out again with the new rule and margin.
            yyAdCardView.setLayoutParams(cardLayoutParams);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
