/*
 * Passes a NativeAd2 and its render listener to the WelfareShopAdRender base unchanged.
 */
package app.ad.core.platform.toutiao.adapter.welfare;

import android.content.Context;

import app.ad.core.base.NativeAd2;
import ad.view.callback2.NativeRenderListener;
import qa.qw.q0.qg.qa.qa.welfare.WelfareShopAdRender;

public class ToutiaoWelfareAdapter extends WelfareShopAdRender<NativeAd2> {

    public ToutiaoWelfareAdapter(Context context, NativeAd2 nativeAd, NativeRenderListener callback) {
        super(context, nativeAd, callback);
    }

    /**
     * Both size queries answer 0, so the base gets no width or height from this adapter.
     */
    @Override
    public int getViewWidth() {
        return 0;
    }

    @Override
    public int getViewHeight() {
        return 0;
    }
}
