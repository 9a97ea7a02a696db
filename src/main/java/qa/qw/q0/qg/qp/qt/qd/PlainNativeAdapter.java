package qa.qw.q0.qg.qp.qt.qd;

import android.content.Context;

import app.ad.core.base.NativeAd2;
import ad.mix.dual.InsertPlaceholderAd;
import ad.view.callback2.NativeRenderListener;

/**
 * Interstitial slot of the Toutiao factory: the plain placeholder that holds touches until the
 * screen ad has shown.
 */
public class PlainNativeAdapter extends InsertPlaceholderAd {

    public PlainNativeAdapter(Context context, NativeAd2 data, NativeRenderListener listener) {
        super(context, data, listener);
    }
}
