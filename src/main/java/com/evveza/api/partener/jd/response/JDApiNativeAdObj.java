package com.evveza.api.partener.jd.response;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.jd.tg.rmp.pubs.TgSsp;
import com.miui.zeus.landingpage.sdk.ay4;
import com.miui.zeus.landingpage.sdk.by4;
import com.miui.zeus.landingpage.sdk.cy4;
import com.miui.zeus.landingpage.sdk.dr4;
import com.miui.zeus.landingpage.sdk.dy4;
import app.ad.tg.response.TgAdData;
import app.ads.loader.AdRequest;
import ad.response.BidStrategy;
import com.miui.zeus.landingpage.sdk.tz0;
import com.evveza.ad.R;
import com.evveza.thirdparty.api.model.ApiAppInfo;
import com.evveza.common.YYUtils;

import app.ads.core.AdSdk;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JDApiNativeAdObj extends dr4<TgAdData, TgSsp.Response.Ad> {
    private static final String TAG = "JDApiObj";

    /**
     * 替换URL中的OAID字段
     * @param url 原始URL
     * @return 替换后的URL
     */
    private String replaceOaidInUrl(String url) {
        if (AdSdk.Settings.debug) {
            String before = "替换url前: " + url;
        }

        // The value comes from tz0.A(). If it is null or empty, the URL is returned unchanged and
        // any placeholders stay in it.
        String oaid = tz0.A();
        if (TextUtils.isEmpty(oaid)) {
            return url;
        }

        // __OAID__ gets the raw value and __OAID1__ gets its digest from YYUtils.md5. The first
        // token is not a substring of the second, so the two replacements work in either order.
        // Example: with value abc, "?o=__OAID__&h=__OAID1__" becomes "?o=abc&h=" followed by the
        // digest of abc.
        url = url.replace("__OAID__", oaid);
        url = url.replace("__OAID1__", YYUtils.md5(oaid));
        if (AdSdk.Settings.debug) {
            String after = "替换url后: " + url;
        }
        return url;
    }

    /**
     * The impression URL and the getJdImpUrl URL are each rewritten and passed to Y separately
     * with the label onAdViewExposed, so an ad with both makes two Y calls. Null or empty URLs are
     * skipped, and nothing happens while d is null.
     */
    @Override
    public void D(View view) {
        if (d == null) {
            return;
        }

        if (!TextUtils.isEmpty(d.getImpressionUrl())) {
            Y(replaceOaidInUrl(d.getImpressionUrl()), "onAdViewExposed", S());
        }

        if (!TextUtils.isEmpty(d.getJdImpUrl())) {
            Y(replaceOaidInUrl(d.getJdImpUrl()), "onAdViewExposed", S());
        }
    }

    /**
     * super.I runs before the null check, so the base click handling still happens when d is null.
     * After it, the click URL and the getJdClickUrl URL are each rewritten and passed to Y with
     * the label onAdViewClick, skipping empty ones.
     */
    @Override
    public void I(Activity activity, int clickArea) {
        super.I(activity, clickArea);

        if (d == null) {
            return;
        }

        if (!TextUtils.isEmpty(d.getClickUrl())) {
            Y(replaceOaidInUrl(d.getClickUrl()), "onAdViewClick", S());
        }

        if (!TextUtils.isEmpty(d.getJdClickUrl())) {
            Y(replaceOaidInUrl(d.getJdClickUrl()), "onAdViewClick", S());
        }
    }

    /**
     * G, h and i return fixed R.mipmap resource ids whatever the state of d.
     */
    @Override
    public int G() {
        return R.mipmap.yyad_logo_splash_jd;
    }

    @Override
    public ApiAppInfo getAppInfo() {
        return null;
    }

    @Override
    public int getAdType() {
        return 0;
    }

    /**
     * Returns e.extraString, or null while e is null.
     */
    @Override
    public String getId() {
        if (e == null)
            return null;
        return e.extraString;
    }

    /**
     * True while less than 20 × 60 × 1000 = 1,200,000 ms have passed since j. For example, j set
     * 19 minutes ago gives true and 21 minutes ago gives false.
     */
    @Override
    public boolean isValid() {
        return System.currentTimeMillis() - j < 20 * 60 * 1000L;
    }

    @Override
    public String getTitle() {
        if (d == null)
            return "";
        return d.getTitle();
    }

    /**
     * Returns 0 both while d is null and when X() is true. It returns 1 only when d exists and X()
     * is false.
     */
    @Override
    public int getMaterialType() {
        if (d == null) {
            return 0;
        }

        return X() ? 0 : 1;
    }

    @Override
    public int getBehavior() {
        return 10;
    }

    @Override
    public int getEcpm()   {
        return 0;
    }

    @Override
    public void l(int ecpm) {
        super.l(ecpm);
    }

    /**
     * Uses the subtitle of d, or an empty string while d is null.
     */
    @Override
    public String getDesc() {
        if (d == null) {
            return "";
        }
        return d.getSubTitle();
    }

    @Override
    public String R() {
        return null;
    }

    @Override
    public String getLogoUrl() {
        return null;
    }

    /**
     * Prefers the source avatar of d. Otherwise it returns a fixed sample image when
     * AdSdk.Settings.debug is set, and an empty string when it is not.
     */
    @Override
    public String getIconUrl() {
        if (d != null  && !TextUtils.isEmpty(d.getSourceAvatar())) {
            return d.getSourceAvatar();
        }
        return AdSdk.Settings.debug ? "https://gimg2.baidu.com/image_search/src=http%3A%2F%2Ffile.digitaling.com%2FeImg%2Fuimages%2F20210705%2Fremote_162547596714111.jpg&refer=http%3A%2F%2Ffile.digitaling.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=auto?sec=1674281884&t=14a4fb4076aecb20312ebcd145cf4ee5" : "";
    }

    /**
     * Only the first creative is used, and only if the list is non-empty and that creative has a
     * URL. Later creatives are ignored. Its URL is appended to the creative domain by plain
     * concatenation, so the domain must carry any separator: a domain ending in '/' plus "a.jpg"
     * gives the full path.
     */
    @Override
    public List<String> getImageUrls() {
        if (d != null && d.getCreativeList().size() > 0 && d.getCreative(0).hasCreativeUrl()) {

            return new ArrayList<String>() {
                {
                    add(d.getCreativeDomain() + d.getCreative(0).getCreativeUrl());
                }
            };
        }

        // With no usable creative the result is null, unless AdSdk.Settings.debug is set. In that case a fixed
        // sample image is returned, chosen by e.requestType.
        if (!AdSdk.Settings.debug) {
            return null;
        }

        // Request type 1 selects the first sample. Any other value, including 0, selects the
        // second.
        if (e.requestType == 1) {
            return new ArrayList<String>() {
                {
                    add("https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fhbimg.huaban.com%2Fe9fade741c47adad78946b1bcfdb553f453503e1405a6-pXTZno_fw658&refer=http%3A%2F%2Fhbimg.huaban.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=auto?sec=1674285122&t=9b7c5d4f77118b5621f42b2b6c2d5e60");
                }
            };
        } else {
            return new ArrayList<String>() {
                {
                    add("https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fqny.smzdm.com%2F202205%2F25%2F628dd28bb1c376889.png_e600.jpg&refer=http%3A%2F%2Fqny.smzdm.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=auto?sec=1674209150&t=219797bef39d95854eca77e0313e4e4f");
                }
            };
        }
    }

    @Override
    public String A() {
        return null;
    }

    @Override
    public long z() {
        return 0L;
    }

    @Override
    public int t() {
        return 0;
    }

    @Override
    public int i() {
        return R.mipmap.yyad_icon_default;
    }

    @Override
    public String v() {
        return null;
    }

    @Override
    public String s() {
        return null;
    }

    @Override
    public int n() {
        return 0;
    }

    @Override
    public int h() {
        return R.mipmap.yyad_logo_com_jd;
    }

    @Override
    public String u() {
        return null;
    }

    @Override
    public int b() {
        return 0;
    }

    @Override
    public String Q() {
        return null;
    }

    @Override
    public String c0(String id,long murl, long curl) {
        return null;
    }

    @Override
    public String y() {
        return null;
    }

    @Override
    public int C() {
        return 0;
    }

    @Override
    public String o() {
        return null;
    }

    /**
     * Returns 0 while d is null, otherwise e.height.
     */
    @Override
    public int c() {
        return this.d == null ? 0 : e.height;
    }

    @Override
    public String k() {
        return "jdtgapi";
    }

    /**
     * Width counterpart of c(): it returns e.width once d is set, but falls back to 1 rather than
     * 0.
     */
    @Override
    public int f() {
        return this.d == null ? 1 : e.width;
    }

    @Override
    public boolean F() {
        return false;
    }

    @Override
    public ay4 K() {
        return null;
    }

    @Override
    public String j(String start) {
        return null;
    }

    @Override
    public String a(String downloadFailed) {
        return null;
    }

    @Override
    public String e(String downloadSuccess) {
        return null;
    }

    @Override
    public String M() {
        return null;
    }

    @Override
    public String q(String install, int continueDownload) {
        return null;
    }

    @Override
    public String N() {
        return null;
    }

    @Override
    public String r(String installSuccess) {
        return null;
    }

    @Override
    public boolean g() {
        return false;
    }

    /**
     * Each call builds a new listener whose callbacks all do nothing, so playback and install
     * events have no effect here.
     */
    @Override
    public dy4 L() {
        return new dy4() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onInstalled() {

            }

            @Override
            public void onProgress(long murl, long curl, long pos) {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onResume() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onPlay(boolean fully) {

            }

            @Override
            public void onMute() {

            }

            @Override
            public void onError(final int murl, final String video_url) {
            }

            @Override
            public void onStop() {

            }
        };
    }

    /**
     * Same pattern as L(): each call returns a fresh by4 whose download callbacks are all empty.
     */
    @Override
    public by4 P() {
        return new by4() {
            @Override
            public void onPrepared() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onProgress(int percent, long murl) {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(int murl, String code) {

            }

            @Override
            public void onStartDownload() {

            }
        };
    }

    @Override
    public String T() {
        if (d == null)
            return null;
        return d.getJdOpenUrl();
    }

    @Override
    public String U() {
        if (d == null)
            return null;
        return d.getJdClickUrl();
    }

    @Override
    public cy4 O() {
        return null;
    }

    @Override
    public void onAdClose() {
    }

    @Override
    public void w(int winnerEcpm, int oneLoseEcpm, String winnerAdn) {
    }

    /**
     * Only forwards to super.a0 and adds no setup of its own.
     */
    @Override
    public void a0(TgAdData nativeAd, TgSsp.Response.Ad bean, AdRequest apiSlot, BidStrategy apiAdConfig, String adRequestId, Map<String, String> mDcpayload) {
        super.a0(nativeAd, bean, apiSlot, apiAdConfig, adRequestId, mDcpayload);
    }
}
