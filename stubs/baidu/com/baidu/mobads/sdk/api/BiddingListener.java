// Stand-in for the Baidu mobile ad SDK (mobads): answers a bidding result report
package com.baidu.mobads.sdk.api;

import java.util.HashMap;

public interface BiddingListener {
    void onBiddingResult(boolean success, String message, HashMap<String, Object> extra);
}
