/*
 * Static helpers over ad style groups: one keeps only complete groups, one orders groups for
 * display, and the rest assemble debug details about ads. The logging helpers act only while the
 * AdManager platform config reports debug mode, and they send per-ad entries through the supplied
 * AdListener2's logResponse. No state is kept between calls, so each method works only on its
 * arguments.
 */
package app.ad.multi.style;

import androidx.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.ad.core.AdData;
import app.ad.core.base.NativeAd2;
import ad.model.core.render.AdRenderable;
import ad.manager.AdManager;
import app.ad.view.group.style.model.AdStyleGroup;

public final class AdLogUtil {

    public static void addIfComplete(@NonNull AdListener2 listener, List<AdStyleGroup> list, AdStyleGroup adInfo) {
        // Incomplete groups are dropped without notice; the list is changed in place and adInfo
        // must be non-null.
        if (adInfo.isComplete())
            list.add(adInfo);
    }

    public static void logAdDetails(AdListener2 listener, AdRenderable o, String price, String sourceName) {
        if (AdManager.getInstance().getPlatConfig().isDebug()) {
            boolean isSelfRender = false;
            boolean isSupportCreative = false;
            boolean isSupportShake = false;
            // Only NativeAd2 exposes shake and creative flags, so any other ad is reported as not
            // self-rendered with both flags false.
            if (o instanceof NativeAd2) {
                isSupportCreative = ((NativeAd2) o).isSupportCreative();
                isSupportShake = ((NativeAd2) o).isSupportShake();
                isSelfRender = true;
            }
            AdData adInfo = o.getAdData();
            new StringBuilder()
                    .append(price).append(": ").append(adInfo.getSlotId())
                    .append(" 排序价格: ").append(adInfo.getSortEcpm())
                    .append(" 广告尺寸: ").append(o.isLoaded() ? "竖版" : "横版")
                    .append(" 阶数: ").append(adInfo.getAdSlot().adContentItem.adContent.priority)
                    .append(" 广告商: ").append(adInfo.getSlotId())
                    .append(" appKey: ").append(adInfo.getAdSlot().adContentItem.adContent.appKey)
                    .append(" 配置代码位: ").append(adInfo.getAdSourceName())
                    .append(" 实际请求代码位: ").append(adInfo.getAdTitle())
                    .append(" poolIdx: ").append(adInfo.getExtra().poolIdx).append(" ecpmPoolIdx: ").append(adInfo.getExtra().ecpmPoolIdx)
                    .append(" 竞价: ").append(adInfo.getEcpm())
                    .append(" 保价: ").append(adInfo.getInsuredEcpm())
                    .append(" 价格权重: ").append(adInfo.getChannelType())
                    .append(" 请求Id: ").append(adInfo.getAppId())
                    .append(" 是否是自渲染广告: ").append(isSelfRender)
                    .append(" 是否支持摇一摇: ").append(isSupportShake)
                    .append(" 摇一摇是否可控: ").append(isSupportCreative)
                    .append(" 时间: ").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(adInfo.getCreateTime()))).toString();
        }
    }

    public static void sortAds(AdListener2 listener, List<AdStyleGroup> list) {
        // Sorts in place, best first: high-value groups, then higher weight, then higher kind,
        // then lower seq. Example: two non-high-value groups of equal weight, a StyleSixAd (kind
        // 6) and a StyleFourAd (kind 4), put the StyleSixAd first; if kinds also tie, the group
        // with the smaller seq comes first.
        Collections.sort(list, (o1, o2) -> {
            int diff = (o2.isHighValue() ? 1 : 0) - (o1.isHighValue() ? 1 : 0);
            if (diff == 0) {
                diff = o2.getWeight() - o1.getWeight();
                if (diff == 0) {
                    diff = o2.getKind() - o1.getKind();
                    if (diff == 0) {
                        // Ascending seq is the last tie-breaker, so groups equal on every other
                        // key are ordered by seq.
                        diff = Long.compare(o1.getSeq(), o2.getSeq());
                    }
                }
            }

            return diff;
        });
    }

    public static void logStyleCheck(AdListener2 listener, int style, String price) {
        if (AdManager.getInstance().getPlatConfig().isDebug() && style != 417 && style != 416 && style != 405
                && style != 404 && style != 406 && style == 419) {
        }
    }

    /**
     * 打印多拼的具体广告参数
     */
    public static void logMultiAds(AdListener2 listener, AdStyleGroup multiStyleAd, String price) {
        if (AdManager.getInstance().getPlatConfig().isDebug()) {
            String hint = "获取到多拼模型广告" + " isComplete: " + multiStyleAd.isComplete() + " 多拼样式: " + multiStyleAd.getStyle() + " layout: " + multiStyleAd.getLayout() + " size: " + multiStyleAd.getAds().size();
            // Each ad in the group goes to the listener separately; nothing is sent outside debug
            // mode.
            for (AdRenderable o : multiStyleAd.getAds()) {
                listener.logResponse(o, "获取到多拼模型广告", price);
            }
        }
    }

    /**
     * 逐条打印广告信息
     */
    public static void logAdList(AdListener2 listener, List o, String price, String sourceName) {
        if (AdManager.getInstance().getPlatConfig().isDebug())
            for (AdRenderable i : (List<AdRenderable>) o)
                listener.logResponse(i, price, sourceName);
    }
}
