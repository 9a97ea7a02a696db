package com.evveza.api.partener.bx.response;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.miui.zeus.landingpage.sdk.ay4;
import com.miui.zeus.landingpage.sdk.by4;
import com.miui.zeus.landingpage.sdk.cy4;
import com.miui.zeus.landingpage.sdk.dr4;
import com.miui.zeus.landingpage.sdk.dy4;
import com.miui.zeus.landingpage.sdk.hr4;
import com.miui.zeus.landingpage.sdk.mq4;
import com.miui.zeus.landingpage.sdk.ox4;
import com.miui.zeus.landingpage.sdk.tz0;
import com.evveza.ad.R;
import com.evveza.thirdparty.api.model.ApiAppInfo;
import com.evveza.common.YYUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BXApiNativeAdObj extends dr4<hr4, hr4.a_2.a_3> {

    private static final String TAG = "BXApiNativeAdObj";
    /**
     * Key passed to YYUtils.encryptWithRC4 for every price macro, so exposure reports and win
     * reports use the same key.
     */
    private static final String ENCRYPT_KEY = "RC4_KEY_PLACEHOLDER";

    /**
     * 替换链接中的点击坐标、点击时间和宽高宏
     */
    private String replaceUrlMacros(String u, boolean click) {
        // If either u or d is null the result is "" rather than null, so callers never get null. A
        // valid u still becomes "" when d is null.
        if (u == null || d == null) {
            return "";
        }
        // Both time macros come from one clock reading, so they agree. For example, 12345678 ms
        // gives __clk_time__ "12345678" and __clk_time_s__ "12345".
        long currentTime = System.currentTimeMillis();
        long current = currentTime / 1000;

        String newUrl = u;
        // __gdt_click_id__ is replaced with b only when click is true and b is non-null. Every
        // call in this class passes false.
        if (b != null && click) {
            newUrl = newUrl.replace("__gdt_click_id__", b);
        }

        if (tz0.b.a) {
            String message = "getReplacedUrl clk_x: " + (int) h.W() + "\n" +
                    "clk_y:" + (int) h.z() + "\n" +
                    " clk_up_x:" + (int) h.A() + "\n" +
                    "clk_up_y:" + (int) h.C();
        }
        // Coordinates from h are cut to int, so 120.7 becomes "120". String.replace changes every
        // occurrence, and a URL without the macro comes back unchanged.
        newUrl = newUrl.replace("__clk_x__", String.valueOf((int) h.W()));
        newUrl = newUrl.replace("__clk_y__", String.valueOf((int) h.z()));
        newUrl = newUrl.replace("__clk_up_x__", String.valueOf((int) h.A()));
        newUrl = newUrl.replace("__clk_up_y__", String.valueOf((int) h.C()));
        // The absolute coordinates are always sent as the literal -999. This order is fine because
        // "__clk_time_s__" does not contain "__clk_time__", so the millisecond replacement cannot
        // break the seconds macro.
        newUrl = newUrl.replace("__clk_abs_x__", "-999")
                .replace("__clk_abs_y__", "-999")
                .replace("__clk_up_abs_x__", "-999")
                .replace("__clk_up_abs_y__", "-999")
                .replace("__clk_time__", currentTime + "")
                .replace("__clk_time_s__", current + "")
                .replace("__WIDTH__", h.getWidth() + "")
                .replace("__HEIGHT__", h.getHeight() + "");
        return newUrl;
    }

    /**
     * 价格先用RC4加密，再做URL安全的Base64编码
     */
    private String encryptPrice(String realPrice) {
        // If RC4 returns null, the result is "0", so the price macro gets a literal zero and the
        // report still goes out.
        byte[] encrypt = YYUtils.encryptWithRC4(realPrice, ENCRYPT_KEY);
        if (encrypt == null) {
            return "0";
        }
        // URL_SAFE uses '-' and '_' instead of '+' and '/'. Without NO_WRAP the encoder adds line
        // breaks, which the next step removes. '=' padding is kept.
        String priceEncrypt = Base64.encodeToString(encrypt, Base64.URL_SAFE);
        if (priceEncrypt == null) {
            return null;
        }
        priceEncrypt = priceEncrypt.replaceAll(" ", "").replaceAll("\n", "");
        return priceEncrypt;
    }

    /**
     * Rewrites d.l and d.o in place, so R, T and U return the filled links afterwards. A null link
     * becomes "" here, and running this again leaves already-filled links unchanged.
     */
    private void replaceClickUrls() {
        if (d == null) {
            return;
        }
        if (tz0.b.a) {
            String clickMessage = "replaceCLickUrls before click: " + d.l;
            String deepMessage = "replaceCLickUrls before deep: " + d.o;
        }
        d.l = replaceUrlMacros(d.l, false);
        d.o = replaceUrlMacros(d.o, false);
        if (tz0.b.a) {
            String clickMessage = "replaceCLickUrls after click: " + d.l;
            String deepMessage = "replaceCLickUrls after deep: " + d.o;
        }
    }

    @Override
    public ay4 K() {
        // Only j, b and h send reports, using d.p, d.r and d.q in that order. Every other callback
        // does nothing.
        return new ay4() {
            @Override
            public void a() {

            }

            @Override
            public void j() {
                if (d == null) {
                    return;
                }
                reportUrls(d.p);
            }

            @Override
            public void d() {

            }

            @Override
            public void c() {

            }

            @Override
            public void b() {
                if (d == null) {
                    return;
                }
                reportUrls(d.r);
            }

            @Override
            public void i() {

            }

            @Override
            public void h() {
                if (d == null) {
                    return;
                }
                reportUrls(d.q);
            }

            @Override
            public void e() {

            }

            @Override
            public void f() {

            }

            @Override
            public void g() {

            }

            @Override
            public void k() {

            }
        };
    }

    @Override
    public dy4 L() {
        // Every callback here is empty, so no event from this listener sends a report.
        return new dy4() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onInstalled() {

            }

            @Override
            public void onResume() {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onMute() {

            }

            @Override
            public void onPlay(boolean mute) {

            }

            @Override
            public void onProgress(long percent, long position, long duration) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onError(int code, String extra) {

            }
        };
    }

    @Override
    public cy4 O() {
        // Only a sends a report, using d.h.h. d.h is checked on its own because it can be null
        // while d is not.
        return new cy4() {
            @Override
            public void a() {
                if (d == null || d.h == null) {
                    return;
                }
                reportUrls(d.h.h);
            }

            @Override
            public void b() {

            }

            @Override
            public void c() {

            }

            @Override
            public void d() {

            }
        };
    }

    @Override
    public by4 P() {
        // onStartDownload sends d.h.g and onCompleted sends d.h.e. Preparation, progress, cancel
        // and error are ignored.
        return new by4() {
            @Override
            public void onPrepared() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onProgress(int percent, long position) {

            }

            @Override
            public void onStartDownload() {
                if (d == null || d.h == null) {
                    return;
                }
                reportUrls(d.h.g);
            }

            @Override
            public void onError(int code, String extra) {

            }

            @Override
            public void onCompleted() {
                if (d == null || d.h == null) {
                    return;
                }
                reportUrls(d.h.e);
            }
        };
    }

    /**
     * Nothing is sent when d.i is null or empty. Otherwise the price is encrypted once and that
     * result is reused for every URL.
     */
    @Override
    public void D(View clickView) {
        if (d == null) {
            return;
        }
        if (d.i != null && d.i.size() != 0) {
            // The price is d.d as decimal text, so 350 gives "350". That text goes through
            // encryptPrice for __bid_price__ and is used unchanged for __bid_price_plain__.
            String realPrice = d.d + "";
            String priceEncrypt = encryptPrice(realPrice);
            if (tz0.b.a) {
                String message = "realPrice: " + realPrice + " priceEncrypt:" + priceEncrypt + "-end";
            }

            for (int i = 0; i < d.i.size(); i++) {
                String url = d.i.get(i);
                if (!TextUtils.isEmpty(url)) {
                    if (tz0.b.a) {
                        String message = "exposureUrl before: " + url;
                    }
                    // Replacing __bid_price__ first does not damage __bid_price_plain__, because
                    // the longer macro does not contain the shorter one. String.replace throws
                    // NullPointerException if priceEncrypt or e.m is null.
                    url = url.replace("__bid_price__", priceEncrypt)
                            .replace("__bid_price_plain__", d.d + "")
                            .replace("__bid_id__", e.m)
                            .replace("__WIDTH__", e.e + "")
                            .replace("__HEIGHT__", e.f + "");
                    if (tz0.b.a) {
                        String message = "exposureUrl  after: " + url;
                    }
                    // Each URL is sent separately under the label onAdViewExposed. Empty entries
                    // are skipped and the rest are still sent.
                    Y(url, "onAdViewExposed", S());
                }
            }
        }
    }

    @Override
    public void I(Activity activity, int direction) {
        // The stored links are filled before super.I runs, so they already carry the click values
        // both during that call and afterwards.
        replaceClickUrls();
        super.I(activity, direction);

        if (d == null || d.j == null || d.j.size() == 0) {
            return;
        }

        for (int i = 0; i < d.j.size(); i++) {
            String url = d.j.get(i);
            if (!TextUtils.isEmpty(url)) {
                if (tz0.b.a) {
                    String message = "adClick before: " + url;
                }
                // Each click URL gets coordinates, times and size filled in, but __gdt_click_id__
                // is left as is because click is false.
                url = replaceUrlMacros(url, false);
                if (tz0.b.a) {
                    String message = "adClick after: " + url;
                }
                Y(url, "onAdViewClick", S());
            }
        }
    }

    /**
     * This method and the similar ones below return a fixed null, 0 or false, so callers get no
     * data from them.
     */
    @Override
    public String A() {
        return null;
    }

    @Override
    public int C() {
        return 0;
    }

    @Override
    public int b() {
        return 0;
    }

    @Override
    public boolean g() {
        return false;
    }

    @Override
    public int getAdType() {
        return 0;
    }

    @Override
    public String M() {
        return null;
    }

    @Override
    public String N() {
        return null;
    }

    @Override
    public String Q() {
        return null;
    }

    @Override
    public String R() {
        if (d == null) {
            return null;
        }
        return d.l;
    }

    @Override
    public String T() {
        if (d == null) {
            return null;
        }
        return d.o;
    }

    @Override
    public String U() {
        if (d == null) {
            return null;
        }
        return d.l;
    }

    /**
     * When a native part exists, the value comes from the d field of its first list entry. If that
     * list is null or empty, the result is 0 and the banner part is not used. The banner's c field
     * is used only when the native part is null.
     */
    @Override
    public int c() {
        if (d == null) {
            return 0;
        }
        hr4.a_2.a_3.c nativeAd = d.f;
        hr4.a_2.a_3.b bannerAd = d.g;
        if (nativeAd != null) {
            if (nativeAd.c != null && nativeAd.c.size() != 0 && nativeAd.c.get(0) != null) {
                return nativeAd.c.get(0).d;
            } else {
                return 0;
            }
        } else if (bannerAd != null) {
            return bannerAd.c;
        }
        return 0;
    }

    @Override
    public String c0(String url, long downloadTime, long clickTime) {
        return null;
    }

    /**
     * Shared by all listener callbacks. A null or empty list does nothing. Each non-empty URL gets
     * the click macros filled in without the click id and is sent under eventReport.
     */
    public void reportUrls(List<String> urls) {
        if (urls == null || urls.size() == 0) {
            return;
        }

        for (int i = 0; i < urls.size(); i++) {
            String url = urls.get(i);
            if (!TextUtils.isEmpty(url)) {
                url = replaceUrlMacros(url, false);
                Y(url, "eventReport", S());
            }
        }
    }

    @Override
    public String e(String srcUrl) {
        return null;
    }

    @Override
    public String j(String url) {
        return null;
    }

    /**
     * Uses the same rules as c(): the c field of the first native entry, otherwise the banner's b
     * field, and 0 when either is missing.
     */
    @Override
    public int f() {
        if (d == null) {
            return 0;
        }
        hr4.a_2.a_3.c nativeAd = d.f;
        hr4.a_2.a_3.b bannerAd = d.g;
        if (nativeAd != null) {
            if (nativeAd.c != null && nativeAd.c.size() != 0 && nativeAd.c.get(0) != null) {
                return nativeAd.c.get(0).c;
            } else {
                return 0;
            }
        } else if (bannerAd != null) {
            return bannerAd.b;
        }
        return 0;
    }

    /**
     * True only when d.h.i is exactly 1. Any other value, or a missing d or d.h, gives false.
     */
    @Override
    public boolean F() {
        if (d == null || d.h == null) {
            return false;
        }
        if (d.h.i == 1) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String a(String minicardId) {
        return null;
    }

    @Override
    public ApiAppInfo getAppInfo() {
        if (d == null || d.h == null) {
            return null;
        }
        // 构造自定义API广告返回的APP资质
        Map<String, String> apkVersionMap = new HashMap<>();
        // Entries with an empty key or value are dropped. A repeated key keeps the last value,
        // because put overwrites.
        if (d.h.k != null) {
            for (hr4.a_2.a_3.d apkVersion : d.h.k) {
                String key = apkVersion.a;
                String value = apkVersion.b;
                if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                    continue;
                }
                apkVersionMap.put(key, value);
            }
        }
        // The source tag "bx" is the same string that k() returns.
        ApiAppInfo appInfo = new ApiAppInfo("bx", d.h.a, d.h.j, d.h.d, d.h.n, d.h.l, d.h.b, apkVersionMap);
        appInfo.setIntroduceText(d.h.o);
        return appInfo;
    }

    @Override
    public String getDesc() {
        if (d == null) {
            return null;
        }
        hr4.a_2.a_3.c nativeAd = d.f;
        if (nativeAd != null) {
            return nativeAd.b;
        }
        return null;
    }

    /**
     * 获取广告ECPM
     */
    @Override
    public int getEcpm() {
        if (d == null) {
            return 0;
        }
        // This is the same d.d that fills the exposure price macros in D.
        return d.d;
    }

    /**
     * 广告行为
     */
    @Override
    public int getBehavior() {
        if (d == null) {
            return 0;
        }
        // Only k values 1 and 0 are mapped, to 13 and 10. Any other value gives 0.
        if (d.k == 1) {
            return 13;
        } else if (d.k == 0) {
            return 10;
        }
        return 0;
    }

    /**
     * 获取广告logo
     */
    @Override
    public String getLogoUrl() {
        return null;
    }

    /**
     * 获取广告ICON
     */
    @Override
    public String getIconUrl() {
        if (d == null) {
            return null;
        }
        return d.n;
    }

    /**
     * 广告ID
     */
    @Override
    public String getId() {
        // Returns "" rather than null when c is missing, unlike most other getters here.
        if (c == null) {
            return "";
        }
        return c.b;
    }

    @Override
    public String getTitle() {
        if (d == null) {
            return null;
        }
        hr4.a_2.a_3.c nativeAd = d.f;
        if (nativeAd != null) {
            return nativeAd.a;
        }
        return null;
    }

    /**
     * 返回此广告图片地址
     */
    @Override
    public List<String> getImageUrls() {
        // Returns at most one URL, and the native part takes priority over the banner part. A
        // native part with an empty list gives null without falling back to the banner.
        if (d == null) {
            return null;
        }
        hr4.a_2.a_3.c nativeAd = d.f;
        hr4.a_2.a_3.b bannerAd = d.g;
        if (nativeAd != null) {
            if (nativeAd.c != null && nativeAd.c.size() != 0 && nativeAd.c.get(0) != null) {
                // The double-brace initializer creates an anonymous ArrayList subclass, which
                // holds a reference to this object.
                return new ArrayList<String>() {{
                    add(nativeAd.c.get(0).b);
                }};
            } else {
                return null;
            }
        } else if (bannerAd != null) {
            return new ArrayList<String>() {{
                add(bannerAd.a);
            }};
        }
        return null;
    }

    /**
     * 素材类型
     */
    @Override
    public int getMaterialType() {
        // 0 when d is missing or X() is true, otherwise 1.
        return (d == null || X()) ? 0 : 1;
    }

    /**
     * 是否有效广告，如果广告超30分钟，则无效广告不能继续用于展示
     */
    @Override
    public boolean isValid() {
        // j is compared in milliseconds. For example, 1799999 ms after j the ad is still valid,
        // and at 1800000 ms it is not.
        return (System.currentTimeMillis() - j) < 1800000;
    }

    @Override
    public void l(int auctionPrice) {
        // super.l always runs first, even when nothing is sent from here.
        super.l(auctionPrice);
        if (d == null) {
            return;
        }
        if (TextUtils.isEmpty(d.e)) {
            return;
        }
        // The auction price is encrypted here, not d.d. For example, 420 is turned into "420"
        // before RC4.
        String realPrice = auctionPrice + "";
        String priceEncrypt = encryptPrice(realPrice);
        if (tz0.b.a) {
            String message = "竞价成功，上报价格: " + realPrice + " priceEncrypt:" + priceEncrypt;
        }
        // Only the price and bid id macros are filled in. The click, time and size macros from
        // replaceUrlMacros are not applied to this URL.
        String url = d.e.replace("__bid_price__", priceEncrypt)
                .replace("__bid_price_plain__", auctionPrice + "")
                .replace("__bid_id__", e.m);
        if (tz0.b.a) {
            String message = "biddingSuccess: " + url;
        }
        Y(url, "biddingSuccess", S());
    }

    @Override
    public int n() {
        return 0;
    }

    @Override
    public String o() {
        return null;
    }

    @Override
    public void onAdClose() {

    }

    @Override
    public String q(String content, int timeMillis) {
        return null;
    }

    @Override
    public String r(String srcUrl) {
        return null;
    }

    @Override
    public String s() {
        return null;
    }

    @Override
    public int t() {
        return 0;
    }

    @Override
    public String u() {
        return null;
    }

    @Override
    public String v() {
        return null;
    }

    @Override
    public void w(int auctionPrice, int winEcpm, String winBidder) {
        // Unlike l, this method does not call super and fills no price. Only __TYPE__ in d.e is
        // set.
        if (d == null) {
            return;
        }
        if (TextUtils.isEmpty(d.e)) {
            return;
        }
        if (tz0.b.a) {
            String message = "竞价失败，上报价格: " + auctionPrice;
        }
        // The type is "101" when winEcpm is 0 and "106" otherwise. For example, winEcpm 500 gives
        // "106".
        String url = d.e.replace("__TYPE__", winEcpm == 0 ? "101" : "106");
        Y(url, "biddingFail", S());
    }

    @Override
    public String y() {
        return null;
    }

    @Override
    public long z() {
        return 0;
    }

    @Override
    public String k() {
        // Matches the "bx" source tag used in getAppInfo.
        return "bx";
    }

    @Override
    public int h() {
        return R.mipmap.yyad_logo_com_baixun;
    }

    @Override
    public int G() {
        return R.mipmap.yyad_logo_splash_baixun;
    }

    @Override
    public int i() {
        return R.mipmap.yyad_icon_default;
    }

    @Override
    public void a0(hr4 resp, hr4.a_2.a_3 bean, mq4 apiSlot, ox4 bridge, String tk, Map<String, String> appExt) {
        super.a0(resp, bean, apiSlot, bridge, tk, appExt);
    }
}
