/*
 * Static helpers that turn Baidu SDK responses and platform ids into numeric codes, parse bid
 * prices, and attach bidding results to Baidu request parameters. buildRequestParameters reads the
 * bid report for a slot from BiddingManager and, when sampling allows, tags the request with the
 * winning platform's code and price. The class holds no state.
 */
package app.ads.channel.baidu;

import android.text.TextUtils;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;

import ad.report2.BidReportBean;
import ad.report2.BiddingManager;
import app.ads.channel.AdPlatformIds;

/**
 * 百度广告小工具类
 *
 */
public class BaiduAdUtils {

    /**
     * 获取物料类型
     *
     * @return 1：图片广告，2：视频广告，其它为 0
     */
    public static int getMaterialTypeCode(NativeResponse adResponse) {
        // A null response yields 0, as does any material type other than NORMAL or VIDEO.
        if (adResponse != null) {
            if (NativeResponse.MaterialType.NORMAL.equals(adResponse.getMaterialType())) {
                // 信息流类型为图片类型
                return 1;
            } else if (NativeResponse.MaterialType.VIDEO.equals(adResponse
                    .getMaterialType())) {
                // 信息流广告为视频类型
                return 2;
            }
        }

        return 0;
    }

    /**
     * 获取操作类型
     */
    public static int getAdActionTypeCode(NativeResponse adResponse) {
        // Maps action type 2 to 12 and 3 to 11. Every other value, including unknown types, maps
        // to 10.
        if (adResponse.getAdActionType() == 2) {
            return 12;
        } else if (adResponse.getAdActionType() == 3) {
            return 11;
        } else {
            return 10;
        }
    }

    /**
     * Null or unlisted channels give 10.
     */
    public static int getChannelCode(String channel) {
        if (AdPlatformIds.TOUTIAO.equals(channel)) {
            return 1; //穿山甲
        } else if (AdPlatformIds.GUANGDIANTONG.equals(channel)) {
            return 2; //广点通
        } else if (AdPlatformIds.KUAISHOU.equals(channel)) {
            return 3; //快手
        } else if (AdPlatformIds.JDSDK.equals(channel)) {
            return 8; //京东
        } else if (AdPlatformIds.BAIDU.equals(channel)) {
            return 9; //百度
        } else {
            return 10; //其它
        }
    }

    /**
     * Uses its own numbering, separate from getChannelCode: baidu is 2 here but 9 there, so the
     * two must not be mixed. For example, kuaishou gives 4 here and 3 in getChannelCode.
     */
    private static int getBiddingChannelCode(String channel) {
        if (AdPlatformIds.TOUTIAO.equals(channel)) {
            return 1; //穿山甲
        } else if (AdPlatformIds.BAIDU.equals(channel)) {
            return 2;
        } else if (AdPlatformIds.GUANGDIANTONG.equals(channel)) {
            return 3; //广点通
        } else if (AdPlatformIds.KUAISHOU.equals(channel)) {
            return 4; //快手
        } else {
            return 5; //其它
        }
    }

    /**
     * 解析竞价
     */
    public static int parseEcpm(String payload) {
        // Only plain digit strings are parsed: "150" gives 150, while "", null, "-5" or "1.5" give
        // 0. A digit string beyond int range makes parseInt throw NumberFormatException.
        if (!TextUtils.isEmpty(payload) && TextUtils.isDigitsOnly(payload)) {
            return Integer.parseInt(payload);
        }

        return 0;
    }

    /**
     * 构建百度广告请求参数
     */
    public static RequestParameters buildRequestParameters(RequestParameters.Builder builder,
                                                           int channel, boolean isBidding) {
        // The report for this slot may be null, in which case no bidding extras are added.
        BidReportBean reportBean = BiddingManager.getReportBean(channel);
        if (reportBean != null) {
            String logMessage = "获取某一场景使用广告，当前场景广告位: " + channel + " 广告价格: " + reportBean.price + " 广告商: " + reportBean.winAd;
        } else {
            String logMessage = "获取某一场景使用广告为空，当前场景广告位: " + channel;
        }
        if (isBidding) {
            if (reportBean != null) {
                // Winner and price are sent only when sampling for baidu allows it. A carries
                // getBiddingChannelCode of the winner (toutiao becomes "1"), and B carries the
                // price from computeWinPrice. A is skipped for an empty winner, but B is always
                // added in this branch.
                boolean canReport = BiddingManager.shouldSample(AdPlatformIds.BAIDU);
                if (canReport) {
                    String winAdPlatform = BiddingManager.getWinAd(AdPlatformIds.BAIDU, reportBean.winAd);
                    int minPrice = BiddingManager.computeWinPrice(AdPlatformIds.BAIDU, reportBean.price);
                    String logMessage = "获取某一场景使用广告，当前场景广告位: " + channel + " 最终上报，广告价格: " + minPrice + " 广告商: " + winAdPlatform;
                    if (!TextUtils.isEmpty(winAdPlatform)) {
                        builder.addCustExt("A", String.valueOf(getBiddingChannelCode(winAdPlatform)));
                    }
                    builder.addCustExt("B", String.valueOf(minPrice));
                }
            }
        }
        return builder.build();
    }

    /**
     * 封装百度错误码
     */
    public static String getFailCodeString(int failCode) {
        // Failure 0 maps to "202", 2 maps to "900", and every other code maps to "203".
        if (failCode == 0) {
            return "202";
        } else if (failCode == 2) {
            return "900";
        } else {
            return "203";
        }
    }

    /**
     * 20 minutes: 20 × 60 × 1000 = 1,200,000 ms.
     */
    public static long getCacheDurationMs() {
        return 20 * 60 * 1000L;
    }
}
