package app.sdk.ad.platform.toutiao;

import ads.provider.toutiao.TanxAdUtils;

/**
 * The Toutiao (CSJ) ad helpers under the name the feed ads use: every helper (material type,
 * price, request id, icon and image urls, expiry, platform code ...) is {@link TanxAdUtils}'s.
 */
public class ToutiaoAdUtils extends TanxAdUtils {
}
