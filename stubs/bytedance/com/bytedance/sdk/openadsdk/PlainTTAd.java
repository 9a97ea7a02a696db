// Stand-in for the Bytedance (Pangle/CSJ) ad SDK: the bidding and price side shared by the plain ads made from a request
package com.bytedance.sdk.openadsdk;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

abstract class PlainTTAd implements TTClientBidding {
    /** The stand-in's bid for every ad (there is no auction server). */
    static final int PLAIN_PRICE = 100;
    final AdSlot slot;
    final Map<String, Object> mediaExtraInfo = new HashMap<>();
    TTAdInteractionListener adInteractionListener;
    TTAppDownloadListener downloadListener;
    Double bidPrice;
    Boolean won;

    PlainTTAd(AdSlot slot) {
        this.slot = slot;
        mediaExtraInfo.put("price", PLAIN_PRICE);
        mediaExtraInfo.put("request_id", UUID.randomUUID().toString());
    }

    String codeId() {
        return slot.getCodeId();
    }

    @Override
    public void loss(Double price, String reason, String winBidder) {
        won = false;
    }

    @Override
    public void setAdInteractionListener(TTAdInteractionListener listener) {
        this.adInteractionListener = listener;
    }

    @Override
    public void setPrice(Double price) {
        this.bidPrice = price;
    }

    @Override
    public void win(Double price) {
        won = true;
        bidPrice = price;
    }

    public Map<String, Object> getMediaExtraInfo() {
        return mediaExtraInfo;
    }

    /** 3: opens a page (not an app download). */
    public int getInteractionType() {
        return 3;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        this.downloadListener = listener;
    }
}
