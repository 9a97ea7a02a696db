// Stand-in for the Tanx (Alimama) ad SDK: the player of a feed video
package com.alimm.tanx.core.ad.ad.feed;

import android.view.View;

public interface ITanxFeedVideoPlayer {
    void mute();

    View getVideoAdView(ITanxFeedVideoAdListener listener);
}
