/*
 * Maps an ad source name to a fixed numeric id string, with "100" as the fallback, and turns a
 * price in fen into a decimal string.
 */
package app.ad.sdk.api.source.common.cp;

import android.text.TextUtils;

public class CpIdMapper {

    public static String getCpId(String cp) {
        String message = "getCpId: " + cp;
        // Null and empty names get the same "100" as unknown ones, so the switch below never
        // receives null.
        if (TextUtils.isEmpty(cp)) {
            return "100";
        } else {
            String cpId;
            // Matching is exact and case-sensitive, so "Baidu" falls through to the default.
            switch (cp) {
                case "guangdiantong":
                    cpId = "1";
                    break;
                case "toutiao":
                    cpId = "2";
                    break;
                case "baidu":
                    cpId = "3";
                    break;
                case "kuaishou":
                    cpId = "4";
                    break;
                case "vivo":
                    cpId = "7";
                    break;
                case "oppo":
                    cpId = "8";
                    break;
                case "jdsdk":
                    cpId = "10";
                    break;
                case "pdd":
                    cpId = "11";
                    break;
                default:
                    cpId = "100";
                    break;
            }
            return cpId;
        }
    }


    // 广点通 1
    // 穿山甲 2
    // 百度 3
    // 快手 4
    // Vivo 7
    // Oppo 8
    // 京东 10
    // 拼多多 11

    // 格式化价格 单位 分
    public static String formatPrice(int price) {

        // Float division: 150 gives "1.5" and 100 gives "1.0".
        return String.valueOf((float) price / 100);
    }
}
