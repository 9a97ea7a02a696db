/*
 * Filters by two checks in order: a set noEffectTime the current time is outside of gives a
 * userConfig match, which the shown callers let through; otherwise a FailTimeController block for
 * this source and origin gives a plain match.
 */
package app.ad.filter.rule;

import android.text.TextUtils;

import ad.manager.AdManager;
import ad.content.item.AdContentItem;
import app.ad.userlevel.FailTimeController;

/**
 * 按每天生效时间段和失败锁定过滤广告请求
 */
public class DailyTimeFilter implements AdFilter {

    @Override
    public FilterResult filter(AdContentItem adContentItem, int originId) {
        // 每天请求开始时间和结束时间
        String noEffectTime = adContentItem.adContent.noEffectTime;
        if (AdManager.getInstance().getPlatConfig().isDebug()) {
            String log = "无返回每天生效起止时间，配置: " + noEffectTime;
        }
        // 配置了时间段且当前不在时间段内
        if (!TextUtils.isEmpty(noEffectTime) && !FailTimeController.isInNoEffectPeriod(noEffectTime)) {
            AdManager.getInstance().getPlatConfig().isDebug();
            return new FilterResult(true, true);
        }

        if (FailTimeController.isBlocked(adContentItem, originId)) {
            if (AdManager.getInstance().getPlatConfig().isDebug()) {
                String log = "无返回过滤，广告商: " + adContentItem.adContent.cp +
                        " 代码位: " + adContentItem.adContent.placeId;
            }
            // Not userConfig, so the callers skip the source.
            return new FilterResult(true, false);
        }

        return new FilterResult(false, false);
    }
}
