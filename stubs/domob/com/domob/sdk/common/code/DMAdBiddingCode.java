// Stand-in for the Domob ad SDK: why a bid was lost
package com.domob.sdk.common.code;

public enum DMAdBiddingCode {
    TIMEOUT, BUY_THROUGH_OTHER_CHANNEL, UNKNOWN
}
