/*
 * Static helpers for ad links and reporting: reading a book id out of a reader link, posting a
 * touch record as JSON, and filling tracking URL placeholders per ad source. The three keep no
 * state of their own.
 */
package ad.dsp.nativead;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.evveza.common.YYUtils;

import java.util.Map;

import app.ad.core.AppContext;
import app.ads.core.AdSdk;
import ad.request2.TouchInfo;
import app.ad.sdk.core.http.AdRequestHelper;
import app.ads.loader.AdRequest;
import app.ad2.AdTouchInfo;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class AdUrlUtils {
    public static final String BOOK_READ_URL = "reader://bookStore/bookRead";

    // Reads the numeric book id that follows the book-read link and its separator, 0 if there is none.
    public static int parseBookId(String path) {
        if (TextUtils.isEmpty(path) || !path.contains(BOOK_READ_URL) || path.length() < 28) {
            return 0;
        }
        String[] split = path.substring(28).split("/");
        // An empty first segment or one with non-digits, such as "abc", gives 0.
        if (split.length >= 1 && !TextUtils.isEmpty(split[0]) && TextUtils.isDigitsOnly(split[0])) {
            return Integer.parseInt(split[0]);
        }
        return 0;
    }

    public static void postAdReport(String key, Map<String, String> map, TouchInfo touchInfo) {
        if (TextUtils.isEmpty(key) || touchInfo == null) {
            return;
        }
        try {
            // The touch record is serialized with Gson as the body, and the map is passed along
            // with it; the call returns nothing to the caller.
            RequestBody jsonRequest = AdRequestHelper.toRequestBody(new Gson().toJson(touchInfo));
            AdRequestHelper.post(AdSdk.getContext(), key, map, jsonRequest, new AdRequestHelper.HttpCallback() {
                @Override
                public void onSuccess(ResponseBody result) {
                    if (AdSdk.config.debug) {
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    if (AdSdk.config.debug) {
                        String str = "返回数据失败 事件Tag:  Post方式 错误码: " + code + " 错误信息: " + msg;
                    }
                }
            });
        } catch (Exception e) {
            // Any exception while building or starting the request is printed and swallowed.
            e.printStackTrace();
        }
    }

    // Fills the tracking url macros that the given ad source expects.
    public static String replaceMacros(String destUrl, String cp, long showTime, String clickId, AdRequest apiSlotInfo, int price, String encryptPrice, String reqId, AdTouchInfo interactionListener) {
        // Matches the exact source key; a null or unknown key reaches the last branch and returns
        // the URL unchanged.
        if ("kdxf".equals(cp)) {
            return destUrl.replace("__OS__", "0");
        } else if ("jixin".equals(cp)) {
            // Coordinate placeholders get -999 and time placeholders the listener's times; this
            // and four other branches call interactionListener, so it must be non-null for them.
            return destUrl.replace("__re_down_x__", "-999").replace("__re_down_y__", "-999").replace("__re_up_x__", "-999").replace("__re_up_y__", "-999").replace("__utc_end_tms__", "" + interactionListener.getUpTime()).replace("__utc_tms__", "" + interactionListener.getDownTime());
        } else if ("huaweiapi".equals(cp)) {
            return destUrl.replace("__HW_W__", "" + interactionListener.getWidth()).replace("__HW_H__", "" + interactionListener.getHeight());
        } else if ("bx".equals(cp)) {
            // encryptPrice and reqId must be non-null here, since String.replace throws
            // NullPointerException on a null replacement.
            return destUrl.replace("__clk_abs_x__", "-999").replace("__clk_abs_y__", "-999").replace("__clk_up_abs_x__", "-999").replace("__clk_up_abs_y__", "-999").replace("__WIDTH__", "" + interactionListener.getWidth()).replace("__HEIGHT__", "" + interactionListener.getHeight()).replace("__bid_price_plain__", String.valueOf(price)).replace("__bid_price__", encryptPrice).replace("__bid_id__", reqId);
        } else if ("jumo".equals(cp)) {
            return destUrl.replace("__LEMON__C_UP_TIME__", "-999").replace("__LEMON__C_DOWN_OFFSET_X__", "-999").replace("__LEMON__C_DOWN_OFFSET_Y__", "-999").replace("__LEMON__C_UP_OFFSET_X__", "-999").replace("__LEMON__C_UP_OFFSET_Y__", "-999").replace("__LEMON__CLICKAREA__", "0").replace("__LEMON__DOWN_X_ABS__", "-999").replace("__LEMON__DOWN_Y_ABS__", "-999").replace("__LEMON__UP_X_ABS__", "-999").replace("__LEMON__UP_Y_ABS__", "-999");
        } else if ("360api".equals(cp)) {
            // Times appear in milliseconds and whole seconds, so a down time of 12500 gives
            // __utc_ts__ 12; a showTime of 15 gives __play_sec__ 15 and __play_msec__ 15000.
            return destUrl.replace("__re_up_x__", "-999").replace("__re_up_y__", "-999").replace("__re_down_x__", "-999").replace("__re_down_y__", "-999").replace("__utc_tms__", "" + interactionListener.getDownTime()).replace("__utc_end_tms__", "" + interactionListener.getUpTime()).replace("__utc_ts__", "" + (interactionListener.getDownTime() / 1000L)).replace("__utc_end_ts__", "" + (interactionListener.getUpTime() / 1000L)).replace("__video_duration__", "" + showTime).replace("__play_sec__", "" + showTime).replace("__play_msec__", "" + (1000L * showTime));
        } else if ("tairui".equals(cp)) {
            // One clock reading fills all four time placeholders, so they always match.
            long currentTimeMillis = System.currentTimeMillis();
            int i = 0;
            // __SLD__ becomes 2 only for click type 2 and 0 otherwise.
            if (2 == interactionListener.getClickType()) {
                i = 2;
            }
            // CLICK_ID stays in place when no click id is given.
            if (clickId != null) {
                destUrl = destUrl.replace("CLICK_ID", clickId);
            }
            // Sizes here come from the slot's width and height, not the listener.
            return destUrl.replace("__AZMX__", "-999").replace("__AZMY__", "-999").replace("__AZCX__", "-999").replace("__AZCY__", "-999").replace("__DSMX__", "-999").replace("__DSMY__", "-999").replace("__DSCX__", "-999").replace("__DSCY__", "-999").replace("__TS__", "" + currentTimeMillis).replace("__AZMTS__", "" + currentTimeMillis).replace("__STS__", "" + currentTimeMillis).replace("__ETS__", "" + currentTimeMillis).replace("__SLD__", "" + i).replace("__VD__", "" + showTime).replace("__AMSW__", "" + apiSlotInfo.width).replace("__AMSH__", "" + apiSlotInfo.height);
        } else if ("jdtgapi".equals(cp)) {
            String oaid = AppContext.getOaid();
            // Without an OAID the URL is returned as is; otherwise the raw value and its
            // YYUtils.md5 hash are both filled.
            return TextUtils.isEmpty(oaid) ? destUrl : destUrl.replace("__OAID__", oaid).replace("__OAID1__", YYUtils.md5(oaid));
        } else {
            return destUrl;
        }
    }
}
