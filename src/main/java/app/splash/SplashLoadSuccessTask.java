/*
 * Logs the success with the sync flag. For a sync request with a load listener set, it converts
 * each ITanxAd through the request's SplashAdLoader and hands the results to onLoaded. When
 * syncRequest is false, only the log line runs.
 */
package app.splash;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.ad.feed.tanxc_byte;
import com.alimm.tanx.core.ad.listener.ITanxAdLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SplashLoadSuccessTask implements Runnable {

    public final List ads;
    public final SplashRequestListener requestListener;

    public SplashLoadSuccessTask(SplashRequestListener listener, List ads) {
        requestListener = listener;
        this.ads = ads;
    }

    @Override
    public final void run() {
        tanxc_byte.tanxc_do(new StringBuilder("开屏请求成功 syncReq= "), requestListener.syncRequest,
                "SplashAdPresenter");
        SplashRequestListener listener = requestListener;
        if (listener.syncRequest) {
            ITanxAdLoader.OnAdLoadListener loadListener = listener.listener;
            if (loadListener != null) {
                SplashAdLoader loader = listener.adLoader;
                List ads = this.ads;
                // The list is sized to the input and filled in the same order. An empty ad list
                // still reaches onLoaded as an empty list.
                ArrayList arrayList = new ArrayList(ads.size());
                Iterator iterator = ads.iterator();
                while (iterator.hasNext()) {
                    arrayList.add(loader.tanxc_do((ITanxAd) iterator.next()));
                }
                loadListener.onLoaded(arrayList);
            }
        }
    }
}
