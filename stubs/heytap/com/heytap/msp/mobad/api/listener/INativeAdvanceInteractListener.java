// Stand-in for the HeyTap (OPPO) mobile ad SDK: what a bound native ad reports
package com.heytap.msp.mobad.api.listener;

public interface INativeAdvanceInteractListener {
    void onClick();

    void onShow();

    void onError(int code, String msg);
}
