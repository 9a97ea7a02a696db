// Stand-in for the Tanx (Alimama) ad SDK: a feed ad
package com.alimm.tanx.core.ad.ad.feed;

import android.content.Context;
import android.view.View;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.view.TanxAdView;

import java.util.List;

public interface ITanxFeedAd extends ITanxAd {
    /** 10/12 image, 11/13 video. */
    int getAdType();

    /** The video player of a video ad; null for an image ad. */
    ITanxFeedVideoPlayer getITanxVideoView(Context context);

    /** Binds the app's view: clicks on it or the click views report a click, the close view a close. */
    void bindFeedAdView(TanxAdView adView, List<View> clickViews, View closeView, ITanxFeedInteractionListener listener);
}
