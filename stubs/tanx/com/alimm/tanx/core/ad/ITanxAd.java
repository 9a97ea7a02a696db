// Stand-in for the Tanx (Alimama) ad SDK: a loaded ad
package com.alimm.tanx.core.ad;

import com.alimm.tanx.core.ad.bean.BidInfo;
import com.alimm.tanx.core.ad.bean.TanxBiddingInfo;
import com.alimm.tanx.core.request.TanxAdSlot;

public interface ITanxAd {
    TanxAdSlot getAdSlot();

    BidInfo getBidInfo();

    TanxBiddingInfo getBiddingInfo();

    void setBiddingResult(TanxBiddingInfo biddingInfo);

    /** The ad's resources are on screen. */
    void onResourceLoadSuccess();

    void destroy();
}
