/*
 * Shows a NativeAd2 in the normal banner layout of NormalBannerView, with the shared logo and
 * default icon. When onExit runs it lets the base class finish and installs a listener that
 * forwards only response outcomes to AdResponseHelper. It then adopts the ad's container view if
 * one exists and re-anchors the card inside its ConstraintLayout parent.
 */
package app.ad.banner.mix;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evveza.ad.R;
import com.evveza.common.YYUtils;

import ad.model.core.AdResponseHelper;
import ad.view.base.single.NormalBannerView;
import ad.view.callback2.NativeRenderListener;
import app.ad.core.AdController;
import app.ad.core.base.NativeAd2;
import app.ad.insert.InsertAdListener;

/**
 * 混合类型
 */
public class MixBannerNormalView extends NormalBannerView<NativeAd2> {

    public MixBannerNormalView(Context context, NativeAd2 nativeAd2, NativeRenderListener listener) {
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

        // Of the nine callbacks, only onResponse and onNoResponse act, each passing this listener
        // itself to the helper.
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
            // Any exception here, such as a missing card or a parent that is not a
            // ConstraintLayout, is printed and the card keeps its old params.
            FrameLayout yyAdCardView = (CardView) findChild(R.id.ad_mix_banner_normal_card);
            ConstraintLayout.LayoutParams cardLayoutParams = (ConstraintLayout.LayoutParams) yyAdCardView.getLayoutParams();
            // Zero is ConstraintLayout's parent id, so tying top and bottom to the parent centres
            // the card vertically; with the default bias the 8 dp top margin then places it 4 dp
            // below the middle.
            cardLayoutParams.topToTop = 0;
            cardLayoutParams.bottomToBottom = 0;
            cardLayoutParams.topMargin = YYUtils.dp2px(8);
            yyAdCardView.setLayoutParams(cardLayoutParams);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
