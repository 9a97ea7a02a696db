/*
 * Decides whether a native ad matches shopping keywords from the current config, and keeps a
 * static counter that cycles through five positions. setConfig swaps the config and resets the
 * counter, so the cycle restarts at 0 after each config change. Matching tests each keyword in
 * order and stops at the first hit.
 */
package app.ad.config;

import android.text.TextUtils;

import com.evveza.common.YYLog;

import java.util.List;

import app.ad.core.base.NativeAd2;
import app.ad.config.bean.CommerceAdCfg;
import ad.manager.AdManager;

public class ShoppingAdMatcher {
    public static final String TAG = "YYAdCommerceAdConfig";
    public static final int CYCLE_LENGTH = 5;
    public static CommerceAdCfg config;

    public static int counter;

    public static void incrementCounter() {
        counter++;
    }

    public static int getCycleIndex() {
        // A counter of 7 gives index 2 (7 % 5); the result stays within 0 to 4 while the counter
        // is non-negative.
        return counter % CYCLE_LENGTH;
    }

    public static void resetCounter() {
        counter = 0;
    }

    public static boolean matchesKeyword(NativeAd2 nativeResponse) {
        if (config == null) {
            return false;
        }
        String title = nativeResponse.getTitle();
        String desc = nativeResponse.getDesc();
        // Missing app info counts as an empty app name, so only the title and description can
        // match.
        String appName = nativeResponse.getAppInfo() == null ? "" : nativeResponse.getAppInfo().appName;
        if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
            String titleLog = "标题: " + title;
            String descLog = "描述: " + desc;
            String appNameLog = "应用名称: " + appName;
        }
        List<String> descList = config.descList;
        // With no keyword list, no ad matches, even when a config is present.
        if (descList == null) {
            return false;
        }
        for (String keyword : descList) {
            // Null or empty fields are skipped. The test is a case-sensitive substring check, so
            // keyword "shoe" matches title "shoes sale" but not "Shoes".
            if (!TextUtils.isEmpty(title) && title.contains(keyword) || !TextUtils.isEmpty(desc) && desc.contains(keyword) || !TextUtils.isEmpty(appName) && appName.contains(keyword)) {
                if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
                    if (!TextUtils.isEmpty(title) && title.contains(keyword)) {
                        YYLog.logE(TAG, "关键字：" + keyword + " 匹配上了标题：" + title);
                    }
                    if (!TextUtils.isEmpty(desc) && desc.contains(keyword)) {
                        YYLog.logE(TAG, "关键字：" + keyword + " 匹配上了描述：" + desc);
                    }
                    if (!TextUtils.isEmpty(appName) && appName.contains(keyword)) {
                        YYLog.logE(TAG, "关键字：" + keyword + " 匹配上了应用名称：" + appName);
                    }
                }
                return true;
            }
        }
        return false;
    }


    public static void setConfig(CommerceAdCfg config) {
        ShoppingAdMatcher.config = config;
        resetCounter();
        if (config != null) {
            YYLog.logE(TAG, "获取到电商新样式配置：" + config.toString());
        }
    }


}
