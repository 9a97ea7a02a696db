package ads.sdk.core.provider.toutiao.formats.insert;

import android.content.Context;

import ad.request.AdRequest;
import app.ad.insert.InsertAdHolder;
import app.ad.sdk.platform.toutiao.ads.fullscreen.FullScreenVideoLoader;

/**
 * Insert (interstitial) ads of the Toutiao/CSJ network: template full-screen videos loaded by
 * {@link FullScreenVideoLoader}.
 */
public class InsertAdLoader extends FullScreenVideoLoader {

    public void loadAd(Context context, AdRequest request, InsertAdHolder holder) {
        load(context, request, holder);
    }
}
