package qa.qw.q0.qg.qp.qt.qd;

import android.content.Context;

import app.ad.core.base.NativeAd2;
import app.ads.sdk.vendor.nativeview.render.feed.NativeFeedHorizontalLayout;
import ad.view.callback2.NativeRenderListener;

/**
 * Interstitial slot of the Toutiao factory (layout 424, the insert screen's landscape ad): the ad's
 * image, title, description and button as the horizontal insert layout draws them.
 */
public class PlainNativeAdapter extends NativeFeedHorizontalLayout {

    public PlainNativeAdapter(Context context, NativeAd2 data, NativeRenderListener listener) {
        super(context, data, listener);
    }
}
