package ads.sdk.core.provider.toutiao.draw;

import ad.draw.DrawAdLoader;

/**
 * Draw (full-screen vertical video stream) ads of the Toutiao/CSJ network: the loading is
 * {@link DrawAdLoader#loadAd}.
 */
public class DrawVideoAdLoader extends DrawAdLoader {
}
