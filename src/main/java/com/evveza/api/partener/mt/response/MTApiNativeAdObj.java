/*
 * Adapts one Meituan RTB ad response to the SDK's native-ad interface. Getters read title, images,
 * video, links and price from the MeituanRTB.Ad in d, and return null, "" or 0 when it is absent.
 * Click (I), exposure (D) and win notice (l) handlers, plus the video and download listeners from
 * L() and P(), collect the matching URLs. In each URL they replace {AUCTION_PRICE} with the
 * AES-encrypted, Base64- and URL-encoded price, then pass it to Y. Many remaining overrides return
 * a fixed null, 0 or false.
 */
package com.evveza.api.partener.mt.response;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.miui.zeus.landingpage.sdk.ay4;
import com.miui.zeus.landingpage.sdk.by4;
import com.miui.zeus.landingpage.sdk.cy4;
import com.miui.zeus.landingpage.sdk.dr4;
import com.miui.zeus.landingpage.sdk.dy4;
import app.ads.loader.AdRequest;
import ad.response.BidStrategy;
import app.ads.meituan.bid.MeituanBidAdapter;
import com.miui.zeus.landingpage.sdk.tz0;
import com.evveza.ad.MeituanRTB;
import com.evveza.ad.R;
import com.evveza.thirdparty.api.model.ApiAppInfo;

import java.net.URLEncoder;
import app.ads.core.AdSdk;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class MTApiNativeAdObj extends dr4<MeituanBidAdapter, MeituanRTB.Ad> {

    private static final String TAG = "MTApiObj";

    // 秘钥32位
    public String encryptKey = "PLACEHOLDER_MEITUAN_PRICE_KEY_32";

    @Override
    public String A() {
        // Returns the video cover URL; M() returns the same value.
        MeituanRTB.Ad dataBean = this.d;
        if (dataBean == null) return null;
        return dataBean.getVideo().getCoverUrl();
    }

    @Override
    public int G() {
        return R.mipmap.yyad_logo_splash_mt;
    }

    @Override
    public String k() {
        return "meituan";
    }

    @Override
    public void I(Activity activity, int clickId) {
        // super.I runs first. Every non-empty click URL is then reported with its price macro
        // filled from m() and the tag onAdViewClick; an empty list returns right after the super
        // call.
        super.I(activity, clickId);
        MeituanRTB.Ad dataBean = d;
        if (dataBean == null) return;
        if (dataBean.getClickUrlsList().size() == 0) {
            return;
        }
        for (int i = 0; i < d.getClickUrlsList().size(); i++) {
            String clickUrl = d.getClickUrlsList().get(i);
            if (TextUtils.isEmpty(clickUrl)) {
                continue;
            }
            if (AdSdk.Settings.debug) {
                String message = "竞价成功，上报价格: " + m();
            }
            Y(replacePriceMacro(m(), clickUrl),
                    "onAdViewClick", S());
        }
    }

    @Override
    public String M() {
        MeituanRTB.Ad dataBean = this.d;
        if (dataBean == null) return null;
        return dataBean.getVideo().getCoverUrl();
    }

    @Override
    public String N() {
        MeituanRTB.Ad dataBean = this.d;
        if (dataBean == null) return null;
        return dataBean.getVideo().getVideoUrl();
    }

    @Override
    public String R() {
        MeituanRTB.Ad dataBean = this.d;
        if (dataBean == null) return null;

        return dataBean.getDownloadUrl();
    }

    @Override
    public String T() {
        MeituanRTB.Ad dataBean = this.d;
        if (dataBean == null) return null;

        return dataBean.getDeeplinkUrl();
    }

    @Override
    public String U() {
        MeituanRTB.Ad dataBean = this.d;
        if (dataBean == null) return null;
        return dataBean.getTargetUrl();
    }

    @Override
    public int c() {
        MeituanRTB.Ad dataBean = this.d;
        // c() gives the image height and f() the width, each 0 when there is no ad.
        if (dataBean == null) return 0;

        return dataBean.getImageSize().getHeight();
    }

    @Override
    public int f() {
        MeituanRTB.Ad dataBean = this.d;
        if (dataBean == null) return 0;
        return dataBean.getImageSize().getWidth();
    }


    @Override
    public int getBehavior() {
        MeituanRTB.Ad dataBean = this.d;
        // Only the first promotion type counts: DEEPLINK or WEB gives 10, DOWNLOAD gives 13, and
        // any other type, or none at all, gives 0.
        if (dataBean == null || dataBean.getPromotionTypesCount() < 1) return 0;

        MeituanRTB.PromotionType type = d.getPromotionTypes(0);
        // 打开url
        if (type == MeituanRTB.PromotionType.DEEPLINK || type == MeituanRTB.PromotionType.WEB) {
            return 10;
        }
        if (type == MeituanRTB.PromotionType.DOWNLOAD) {
            // 下载
            return 13;
        }

        return 0;
    }


    @Override
    public String getDesc() {
        MeituanRTB.Ad dataBean = this.d;
        // getDesc, getIconUrl and getTitle return "" rather than null when there is no ad.
        if (dataBean == null) return "";

        return dataBean.getDescription();
    }

    @Override
    public int getEcpm() {
        MeituanRTB.Ad dataBean = this.d;
        if (dataBean == null) return 0;

        // The bid price is returned exactly as the response gives it, with no conversion.
        return dataBean.getBidPrice();
    }

    @Override
    public String getIconUrl() {
        MeituanRTB.Ad dataBean = this.d;
        if (dataBean == null) return "";

        return dataBean.getIcon();
    }

    @Override
    public String getId() {
        AdRequest slot = this.e;
        if (slot == null) return null;

        // Returns extraString from the AdRequest in e, or null when e is null.
        return slot.extraString;
    }

    @Override
    public List<String> getImageUrls() {
        if (d == null) return null;

        List<String> imgs = new ArrayList<>();
        // Only the first image is returned; with no images, the list is empty.
        if (d.getImageUrlsCount() > 0) imgs.add(d.getImageUrls(0));
        return imgs;
    }

    @Override
    public int h() {
        return R.mipmap.yyad_logo_com_mt;
    }

    @Override
    public int i() {
        return R.mipmap.yyad_icon_default;
    }


    @Override
    public int getMaterialType() {
        // Returns 0 when there is no ad or X() is true; otherwise 2 for a non-empty video URL and
        // 1 for anything else.
        if (d == null || X()) return 0;

        // 是否视频广告
        if (!TextUtils.isEmpty(d.getVideo().getVideoUrl()))
            return 2;
        return 1;
    }

    @Override
    public int C() {
        return 0;
    }

    @Override
    public String getTitle() {
        MeituanRTB.Ad dataBean = this.d;
        if (dataBean == null) return "";

        return dataBean.getTitle();
    }

    @Override
    public void a0(MeituanBidAdapter view, MeituanRTB.Ad item, AdRequest slot, BidStrategy bridgeSlot, String aid, Map<String, String> extra) {
        super.a0(view, item, slot, bridgeSlot, aid, extra);
    }


    @Override
    public dy4 L() {
        // Only onPlay and onFinish report, using the VIDEO_PLAY_START and VIDEO_PLAY_END tracking
        // URLs; every other callback does nothing.
        return new dy4() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onFinish() {
                MeituanRTB.Ad dataBean = d;
                if (dataBean == null) return;

                // getTrackingUrls returns null when no tracking entry has this event, which is why
                // the result is null-checked before the loop.
                List<String> urls = getTrackingUrls(MTApiNativeAdObj.this,
                        MeituanRTB.Event.VIDEO_PLAY_END);
                if (urls != null && urls.size() > 0) {
                    for (String url : urls) {
                        if (TextUtils.isEmpty(url)) continue;
                        Y(buildTrackingUrl(MTApiNativeAdObj.this,
                                m(), url),
                                "onFinish", S());
                    }
                }
            }

            @Override
            public void onProgress(long position, long total, long percent) {

            }

            @Override
            public void onInstalled() {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onResume() {

            }

            @Override
            public void onMute() {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onPlay(boolean isManuaClick) {
                MeituanRTB.Ad dataBean = d;
                if (dataBean == null) return;

                List<String> urls = getTrackingUrls(MTApiNativeAdObj.this,
                        MeituanRTB.Event.VIDEO_PLAY_START);
                if (urls != null && urls.size() > 0) {
                    for (String url : urls) {
                        if (TextUtils.isEmpty(url)) continue;
                        Y(buildTrackingUrl(MTApiNativeAdObj.this,
                                m(), url),
                                "onPlay", S());
                    }
                }
            }


        };
    }

    @Override
    public by4 P() {
        // Download callbacks report START_DOWNLOAD from onStartDownload and FINISH_DOWNLOAD from
        // onCompleted; the other callbacks are no-ops.
        return new by4() {
            @Override
            public void onPrepared() {

            }

            @Override
            public void onStartDownload() {
                MeituanRTB.Ad dataBean = d;
                if (dataBean == null) return;

                List<String> urls = getTrackingUrls(MTApiNativeAdObj.this,
                        MeituanRTB.Event.START_DOWNLOAD);
                if (urls != null && urls.size() > 0) {
                    for (String url : urls) {
                        if (TextUtils.isEmpty(url)) continue;
                        Y(buildTrackingUrl(MTApiNativeAdObj.this,
                                m(), url),
                                "onStartDownload", S());
                    }
                }
            }

            @Override
            public void onProgress(int percent, long current) {

            }

            @Override
            public void onCompleted() {
                MeituanRTB.Ad dataBean = d;
                if (dataBean == null) return;

                List<String> urls = getTrackingUrls(MTApiNativeAdObj.this,
                        MeituanRTB.Event.FINISH_DOWNLOAD);
                if (urls != null && urls.size() > 0) {
                    for (String url : urls) {
                        if (TextUtils.isEmpty(url)) continue;
                        Y(buildTrackingUrl(MTApiNativeAdObj.this,
                                m(), url),
                                "onCompleted", S());
                    }
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(int code, String message) {

            }
        };
    }

    @Override
    public void D(View adContainer) {
        MeituanRTB.Ad dataBean = d;
        if (dataBean == null) return;
        if (dataBean.getImpUrlsList().size() == 0) {
            return;
        }

        // Each non-empty impression URL is sent with its price macro filled from m() and the tag
        // onAdViewExposed.
        for (int i = 0; i < d.getImpUrlsList().size(); i++) {
            String impUrl = d.getImpUrlsList().get(i);
            if (TextUtils.isEmpty(impUrl)) {
                continue;
            }
            if (AdSdk.Settings.debug) {
                String message = "竞价成功，上报价格: " + m();
            }
            Y(replacePriceMacro(m(), impUrl),
                    "onAdViewExposed", S());
        }
    }

    @Override
    public void l(int cpm) {
        super.l(cpm);
        MeituanRTB.Ad dataBean = d;
        if (dataBean == null) return;
        if (dataBean.getWinNoticeUrlsList().size() == 0) {
            return;
        }

        // Win notices fill the macro from the cpm argument, not from m() as click and exposure do;
        // for example l(500) encrypts "500".
        for (int i = 0; i < d.getWinNoticeUrlsList().size(); i++) {
            String noticeUrl = d.getWinNoticeUrlsList().get(i);
            if (TextUtils.isEmpty(noticeUrl)) {
                continue;
            }
            if (AdSdk.Settings.debug) {
                String message = "竞价成功，上报价格: " + cpm;
            }
            Y(replacePriceMacro(cpm, noticeUrl),
                    "biddingSuccess", S());
        }
    }

    @Override
    public void w(int cpm, int type, String msg) {

    }

    @Override
    public boolean isValid() {
        // Returns true while System.currentTimeMillis() minus j stays below 1,200,000 ms, which is
        // 20 minutes.
        return (System.currentTimeMillis() - j) < 1200000;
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
    public cy4 O() {
        return null;
    }

    @Override
    public String Q() {
        return null;
    }

    @Override
    public String a(String url) {
        return null;
    }

    @Override
    public int b() {
        return 0;
    }

    @Override
    public String c0(String url, long progress, long duration) {
        return null;
    }

    @Override
    public String e(String url) {
        return null;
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
    public ApiAppInfo getAppInfo() {
        return null;
    }

    @Override
    public String getLogoUrl() {
        return null;
    }

    @Override
    public String j(String url) {
        return null;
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
    public String q(String url, int progress) {
        return null;
    }

    @Override
    public String r(String url) {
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
    public String y() {
        return null;
    }

    @Override
    public long z() {
        return 0L;
    }

    /**
     * 替换{AUCTION_PRICE}
     *
     * @param price 价格
     */
    private String replacePriceMacro(int price, String url) {
        if (AdSdk.Settings.debug) {
            String message = "替换url前: " + url;
        }
        // Every occurrence of {AUCTION_PRICE} gets the same encrypted string, and a URL without
        // the macro comes back unchanged. The int is first turned into decimal text, so 150
        // becomes "150".
        url = url.replace("{AUCTION_PRICE}", encryptPrice(price + "", encryptKey));
        if (AdSdk.Settings.debug) {
            String message = "替换url后: " + url;
        }
        return url;
    }

    /**
     * 根据上报事件获取上报链接
     *
     * @param event eventType
     * @return List
     */
    private List<String> getTrackingUrlsByEvent(MeituanRTB.Event event) {
        // Returns the URL list of the first tracking entry whose event matches, so later entries
        // with the same event are ignored. Returns null when nothing matches or there is no ad.
        if (d != null && d.getTrackingCount() > 0) {
            for (int i = 0; i < d.getTrackingCount(); i++) {
                MeituanRTB.Tracking tracking = d.getTracking(i);
                if (event == tracking.getEvent()) {
                    return tracking.getUrlsList();
                }
            }
        }
        return null;
    }

    /**
     * 美团广告价格加密
     *
     * @param price   需要加密的价格
     * @param slatKey 加密密钥
     * @return 加密后的价格
     */
    public static String encryptPrice(String price, String slatKey) {
        // "0" is returned if any step throws, for example on an unsupported key length, so a
        // failure still yields a value for the macro.
        String encryptedPrice = "0";
        try {
            // ECB with PKCS5 padding means the same price and key always give the same bytes. A
            // short price such as "150" (3 bytes) pads to one 16-byte block.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key bytes come from getBytes() in the platform default charset. AES accepts 16,
            // 24 or 32 bytes, so a 32-character ASCII key means AES-256, and any other length
            // throws into the catch.
            SecretKeySpec key = new SecretKeySpec(slatKey.getBytes(), "AES");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] encryptedBytes = cipher.doFinal(price.getBytes());
            // Below API 26 the result uses android.util.Base64 with NO_WRAP; on every level it is a
            // single line and URL-encoded, so '+', '/' and '=' become %-escapes.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                //Android26以下的base64
                encryptedPrice = URLEncoder.encode(Base64.encodeToString(encryptedBytes, Base64.NO_WRAP), "UTF-8");
            } else {
                //Android8及更高的编码方式
                String base6Str = java.util.Base64.getEncoder().encodeToString(encryptedBytes);
                // A 16-byte result encodes to 24 Base64 characters ending in "==", which
                // URL-encode to end in "%3D%3D".
                encryptedPrice = URLEncoder.encode(base6Str, "UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptedPrice;
    }

    /**
     * 根据上报事件获取上报链接
     *
     * @param obj   MTApiNativeAdObj
     * @param event eventType
     * @return List
     */
    public static List getTrackingUrls(MTApiNativeAdObj obj, MeituanRTB.Event event) {
        // Delegates to the private lookup and may return null; each caller in this class checks
        // for that before looping.
        return obj.getTrackingUrlsByEvent(event);
    }

    /**
     * 构建最终的链接
     *
     * @param obj   MTApiNativeAdObj
     * @param price 广告价格
     * @param url   需要上报的url
     * @return 替换价格后的链接
     */
    public static String buildTrackingUrl(MTApiNativeAdObj obj, int price, String url) {
        // Delegates to replacePriceMacro, so tracking URLs get the same encrypted {AUCTION_PRICE}
        // value as click and exposure URLs.
        return obj.replacePriceMacro(price, url);
    }
}
