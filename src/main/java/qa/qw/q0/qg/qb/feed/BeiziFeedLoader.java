/*
 * Requests one BeiZi native feed ad and turns the SDK callbacks into calls on a
 * NativeAdClickBinder. On success it builds a BeiziFeedAd from the response, the SDK object and
 * the view factory, then passes it to onAdLoaded and then to bindClickViews. Click and show
 * callbacks go to the most recently built feedAd; before any load succeeds they only log.
 */
package qa.qw.q0.qg.qb.feed;

import android.content.Context;

import com.beizi.fusion.NativeUnifiedAd;
import com.beizi.fusion.NativeUnifiedAdListener;
import com.beizi.fusion.NativeUnifiedAdResponse;
import com.evveza.common.YYLog;

import java.util.ArrayList;
import java.util.List;

import ad.config.AdSlotConfig;
import app.ad.core.base.NativeAdClickBinder;
import app.ad.core.base.NativeAd2;
import ad.request.AdRequest;
import app.view.nativead.factory.NativeViewFactory;
import qa.qw.q0.qg.beizi.BeiZiAdUtils;

public class BeiziFeedLoader {
    public NativeUnifiedAd nativeAd;
    public BeiziFeedAd feedAd;

    public BeiziFeedLoader() {
    }

    public void loadAd(Context context, final AdRequest adRequest, final NativeViewFactory viewFactory, NativeAdClickBinder listener) {
        AdSlotConfig config = adRequest.adContentItem.adContent;
        // A timeout of zero or less falls back to 3000 ms; a configured 5000 stays 5000.
        int timeOut = config.loadTimeout > 0 ? config.loadTimeout : 3000;
        nativeAd = new NativeUnifiedAd(context, config.placeId, new NativeUnifiedAdListener() {
            @Override
            public void onAdFailed(int i) {
                // Both failure callbacks get the SDK code as the number and again as its string
                // form.
                listener.onError(i,String.valueOf(i), adRequest);
                listener.onFailed(i,String.valueOf(i), adRequest);
            }

            @Override
            public void onAdLoaded( NativeUnifiedAdResponse nativeResponse) {
                NativeUnifiedAd ad = nativeAd;
                // A null response, or an SDK object that does not report itself loaded, is treated
                // as a failure with code 0.
                if (null==nativeResponse || !ad.isLoaded() ) {
                    listener.onError(0,"beizi native ad is null", adRequest);
                    listener.onFailed(0,"beizi native ad is null", adRequest);
                }else {
                    List<NativeAd2> clickBinders = new ArrayList<>();
                    feedAd = new BeiziFeedAd(nativeResponse, adRequest);
                    // Gives the wrapper the SDK object, so its destroy and resume act on the same
                    // loader.
                    feedAd.setUnifiedAd(nativeAd);
                    feedAd.setViewFactory(viewFactory);

                    feedAd.setAdStyle( adRequest.requestAdType );
                    // The sort value comes from the ad type of the response; ECPM is taken
                    // straight from the response.
                    feedAd.setSortEcpm(BeiZiAdUtils.getAdType(nativeResponse));
                    feedAd.setBehavior(0);
                    feedAd.setCp( "SHBZ" );
                    feedAd.setAdRequestId("");
                    feedAd.setEcpm(nativeResponse.getECPM());
                    clickBinders.add(feedAd);
                    listener.onAdLoaded(feedAd);
                    listener.bindClickViews(clickBinders);
                }

            }

            @Override
            public void onAdClick() {
                if (null != feedAd) {
                    feedAd.notifyAdClick();
                }
                YYLog.logD("BZFeedTest", "onAdClick: " );
            }


            @Override
            public void onAdShown() {
                YYLog.logD("BZFeedTest", "onAdShown: " );
                if (null != feedAd) {
                    feedAd.onAdExpose();
                }
            }


        }, timeOut, 3);
        // Options are set on the SDK object before loadAd starts the request.
        nativeAd.setHideAdLogo(true);
        nativeAd.loadAd();
    }

}
