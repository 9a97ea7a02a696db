/*
 * Renders a NativeComplianceBinder ad in the normal banner view, supplying the OPPO icon and logo
 * mipmap resources through the width and height overrides. Once a callback is set, download ads
 * that carry app info also get their compliance texts shown and bound through the SDK binder.
 */
package ad.sdk.base.platform.oppo.feed.banner;

import android.content.Context;
import android.view.View;

import com.evveza.ad.R;

import java.util.ArrayList;
import java.util.List;

import ad.model.core.AdResponseListener;
import ad.view.callback2.NativeRenderListener;
import ad.view.base.single.NormalBannerView;
import app.ad.heytap.loader.NativeComplianceBinder;

public class OppoNativeAdLoader extends NormalBannerView<NativeComplianceBinder> {

    public OppoNativeAdLoader(Context context, NativeComplianceBinder ad, NativeRenderListener listener) {
        super(context, ad, listener);
    }

    @Override
    public void setCallback(AdResponseListener adResponseListener) {
        // The base callback setup runs before the compliance binding.
        super.setCallback(adResponseListener);
        // download ads show the app's privacy, permission and intro entries
        if(nativeAd != null && nativeAd.getAdData().isDownload() && nativeAd.getAppInfo()!=null){

            // Each compliance text is made visible and wrapped in its own one-element list, one
            // list for each of the binder's three view parameters.
            privacyText.setVisibility(View.VISIBLE);
            List<View> privacyList = new ArrayList<>();
            privacyList.add(privacyText);

            permissionText.setVisibility(View.VISIBLE);
            List<View> permissionList = new ArrayList<>();
            permissionList.add(permissionText);


            introText.setVisibility(View.VISIBLE);
            List<View> introList = new ArrayList<>();
            introList.add(introText);

            // With no ad, a non-download ad or no app info, this binding is skipped and the three
            // texts keep their earlier visibility.
            nativeAd.bindComplianceViews(view.getContext(), privacyList, permissionList, introList);
        }
    }

    @Override
    public int getViewWidth() {
        return R.mipmap.yyad_icon_oppo;
    }

    @Override
    public int getViewHeight() {
        return R.mipmap.yyad_logo_com_op;
    }
}
