/*
 * Narrows a loaded list of reward ads and reports the survivors through onAdLoaded.
 */
package app.ad.reward;

import java.util.ArrayList;
import java.util.List;

import ad.filter.AdFilter;

/**
 * 激励视频广告过滤器
 */
public final class RewardAdFilter {

    /**
     * 过滤出可展示的激励视频广告
     *
     * @param callback 回调接口
     * @param allAds   全部待过滤的广告列表
     */
    public static void filterValid(RewardLoadListener callback, List<RewardAd> allAds) {
        List<RewardAd> valid = new ArrayList<>();
        for (RewardAd ad : allAds) {
            if (ad instanceof RewardAdImpl) {
                RewardAdImpl impl = (RewardAdImpl) ad;
                // An ad is kept only when it is a RewardAdImpl with a native ad for which
                // AdFilter.checkAd returns false.
                if (impl.nativeAd != null && !AdFilter.checkAd(impl.nativeAd)) {
                    valid.add(ad);
                }
            }
        }

        // Runs even when nothing passed, delivering an empty list.
        callback.onAdLoaded(valid);
    }
}
