package ads.sdk.core.provider.toutiao.fullscreen;

import app.sdk.ad.platform.toutiao.nativead.NativeAdLoader;

/** Self-rendered full-screen video ads of the Toutiao/CSJ network (native ad type 8). */
public class FullScreenVideoAdLoader extends NativeAdLoader {

    @Override
    protected int getNativeAdType() {
        return 8;
    }
}
