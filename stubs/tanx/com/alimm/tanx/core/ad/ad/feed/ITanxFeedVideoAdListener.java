// Stand-in for the Tanx (Alimama) ad SDK: what a feed video reports
package com.alimm.tanx.core.ad.ad.feed;

import android.view.View;

import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.core.request.TanxPlayerError;

public interface ITanxFeedVideoAdListener {
    void onProgressUpdate(long current, long total);

    void onVideoAdStartPlay(ITanxFeedAd ad);

    void onVideoLoad(ITanxFeedAd ad);

    void onVideoComplete();

    void onVideoError(TanxPlayerError error);

    void onError(TanxError error);

    View onCustomPlayIcon();

    void onVideoAdPaused(ITanxFeedAd ad);

    View onCustomLoadingIcon();
}
