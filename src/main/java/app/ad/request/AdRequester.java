/*
 * Contract for the two ad requests per book, plus the shared log tag.
 */
package app.ad.request;

import com.evveza.common.http.base.NewApiListener;

import app.ad.config2.AdInitConfig;

public interface AdRequester {
    void requestReadInit(int bookId, NewApiListener<AdInitConfig> cb);

    void loadAd(int bookId);

    String TAG = "YYReadSupport";
}
