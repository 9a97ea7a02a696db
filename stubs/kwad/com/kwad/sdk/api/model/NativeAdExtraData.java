// Stand-in for the Kuaishou (kwad) ad SDK: extra options of a native request
package com.kwad.sdk.api.model;

public class NativeAdExtraData {
    private int showLiveStatus;
    private int showLiveStyle;
    private boolean enableShake;

    public void setShowLiveStatus(int status) {
        this.showLiveStatus = status;
    }

    public void setShowLiveStyle(int style) {
        this.showLiveStyle = style;
    }

    public void setEnableShake(boolean enable) {
        this.enableShake = enable;
    }
}
