// Stand-in for the Tanx (Alimama) ad SDK: the plain ad made from a request (slot id, placeholder creative)
package com.alimm.tanx.core.ad;

import com.alimm.tanx.core.ad.bean.BidInfo;
import com.alimm.tanx.core.ad.bean.TanxBiddingInfo;
import com.alimm.tanx.core.request.TanxAdSlot;

public class PlainTanxAd implements ITanxAd {
    protected final TanxAdSlot slot;
    protected final BidInfo bidInfo;
    private TanxBiddingInfo biddingInfo = new TanxBiddingInfo();
    protected boolean resourceLoaded;
    protected boolean destroyed;

    public PlainTanxAd(TanxAdSlot slot) {
        this.slot = slot;
        this.bidInfo = new BidInfo(slot.getPid());
    }

    @Override
    public TanxAdSlot getAdSlot() {
        return slot;
    }

    @Override
    public BidInfo getBidInfo() {
        return bidInfo;
    }

    @Override
    public TanxBiddingInfo getBiddingInfo() {
        return biddingInfo;
    }

    @Override
    public void setBiddingResult(TanxBiddingInfo biddingInfo) {
        this.biddingInfo = biddingInfo;
    }

    @Override
    public void onResourceLoadSuccess() {
        resourceLoaded = true;
    }

    @Override
    public void destroy() {
        destroyed = true;
    }
}
