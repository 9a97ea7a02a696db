// Stand-in for the HeyTap (OPPO) mobile ad SDK: what a native video reports
package com.heytap.msp.mobad.api.listener;

public interface INativeAdvanceMediaListener {
    void onVideoPlayStart();

    void onVideoPlayError(int code, String msg);

    void onVideoPlayComplete();
}
