// Stand-in for the Bytedance (Pangle/CSJ) ad SDK: the bidding side of an ad
package com.bytedance.sdk.openadsdk;

public interface TTClientBidding {
    void loss(Double price, String reason, String winBidder);

    void setAdInteractionListener(TTAdInteractionListener listener);

    void setPrice(Double price);

    void win(Double price);
}
