/*
 * Shows an OPPO native ad in the HighLightScreenAd layout and, for download ads that carry app
 * info, shows and binds extra compliance views. setCallback runs the base logic first. It then
 * picks one of two view groups by nativeAd.isLoaded(), makes that group's separators and three
 * text views visible, and passes them to bindComplianceViews. The width and height hooks return
 * mipmap resource ids.
 */
package app.ad.oppo.nativea;

import android.content.Context;
import android.view.View;

import com.evveza.ad.R;

import java.util.ArrayList;
import java.util.List;

import ad.model.core.AdResponseListener;
import ad.view.callback2.NativeRenderListener;
import ad.mix.dual.HighLightScreenAd;
import app.ad.heytap.loader.NativeComplianceBinder;

public class OppoNativeDownloadAdapter extends HighLightScreenAd<NativeComplianceBinder> {

    public OppoNativeDownloadAdapter(Context context, NativeComplianceBinder nativeAd, NativeRenderListener listener) {
        super(context, nativeAd, listener);
    }

    @Override
    public void setCallback(AdResponseListener listener) {
        super.setCallback(listener);
        // Download ads show the app's privacy, permission and description links
        if (nativeAd != null && nativeAd.getAdData().isDownload() && nativeAd.getAppInfo() != null) {
            // Each list ends up holding exactly one view, taken from whichever group the branch
            // below picks.
            List<View> viewsManu = new ArrayList<>();
            List<View> viewsPermission = new ArrayList<>();
            List<View> viewsPrivate = new ArrayList<>();
            // A loaded ad uses the vertical* views; otherwise the appLine2/appLine3 group with
            // privacyText, permissionText and introText is used.
            if (nativeAd.isLoaded()) {
                verticalLine.setVisibility(View.VISIBLE);
                verticalPrivacyText.setVisibility(View.VISIBLE);
                viewsPrivate.add(verticalPrivacyText);
                verticalPermissionText.setVisibility(View.VISIBLE);
                viewsPermission.add(verticalPermissionText);
                verticalLine1.setVisibility(View.VISIBLE);
                verticalIntroText.setVisibility(View.VISIBLE);
                viewsManu.add(verticalIntroText);
            } else {
                appLine2.setVisibility(View.VISIBLE);
                privacyText.setVisibility(View.VISIBLE);
                viewsPrivate.add(privacyText);
                permissionText.setVisibility(View.VISIBLE);
                viewsPermission.add(permissionText);
                appLine3.setVisibility(View.VISIBLE);
                introText.setVisibility(View.VISIBLE);
                viewsManu.add(introText);
            }
            // Takes the context from the root view, so view must be non-null here or this call
            // throws.
            nativeAd.bindComplianceViews(view.getContext(), viewsPrivate, viewsPermission, viewsManu);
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
