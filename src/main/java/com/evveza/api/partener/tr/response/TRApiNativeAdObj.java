package com.evveza.api.partener.tr.response;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.miui.zeus.landingpage.sdk.ay4;
import com.miui.zeus.landingpage.sdk.by4;
import com.miui.zeus.landingpage.sdk.cy4;
import com.miui.zeus.landingpage.sdk.dr4;
import com.miui.zeus.landingpage.sdk.dy4;
import com.miui.zeus.landingpage.sdk.mq4;
import com.miui.zeus.landingpage.sdk.ox4;
import com.miui.zeus.landingpage.sdk.yv4;
import com.evveza.ad.R;
import com.evveza.thirdparty.api.model.ApiAppInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TRApiNativeAdObj extends dr4<yv4, yv4.a_2> {
    /**
     * Holds the last playTime given to the video listener's onProgress, which divides it by 1000
     * to get seconds. It starts at 0, so __VD__ expands to 0 before any progress event.
     */
    private long playPosition = 0;


    @Override
    public String getDesc() {
        // Casting null succeeds in Java, but reading a field from the result would throw
        // NullPointerException, so each getter checks d before the cast.
        if (d == null) {
            return null;
        }
        return ((yv4.a_2) d).c;
    }

    @Override
    public String getIconUrl() {
        if (d == null) {
            return null;
        }
        return ((yv4.a_2) d).d;
    }

    @Override
    public List<String> getImageUrls() {
        // Returns a one-element list holding s.a, or null rather than an empty list when the
        // record or s is missing, so callers must check for null.
        if (d == null || ((yv4.a_2) d).s == null) {
            return null;
        }
        yv4.a_2.b img = ((yv4.a_2) d).s;
        return new ArrayList<String>() {{
            add(img.a);
        }};
    }

    @Override
    public String getLogoUrl() {
        return null;
    }

    @Override
    public int i() {
        return R.mipmap.yyad_icon_default;
    }

    @Override
    public int h() {
        return R.mipmap.yyad_logo_com_tr;
    }

    @Override
    public int G() {
        return R.mipmap.yyad_logo_splash_tr;
    }

    @Override
    public String getTitle() {
        if (d == null) {
            return null;
        }
        return ((yv4.a_2) d).b;
    }

    @Override
    public String getId() {
        return getRequestId();
    }

    @Override
    public String Q() {
        // Q, A, M and N each read one string field of r and return null when r is absent.
        if (d == null || ((yv4.a_2) d).r == null) {
            return null;
        }
        return ((yv4.a_2) d).r.d;
    }

    @Override
    public String A() {
        if (d == null || ((yv4.a_2) d).r == null) {
            return null;
        }
        return ((yv4.a_2) d).r.b;
    }

    @Override
    public String M() {
        if (d == null || ((yv4.a_2) d).r == null) {
            return null;
        }
        return ((yv4.a_2) d).r.c;
    }

    @Override
    public String N() {
        if (d == null || ((yv4.a_2) d).r == null) {
            return null;
        }
        return ((yv4.a_2) d).r.a;
    }

    @Override
    public String y() {
        return null;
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
    public long z() {
        return 0;
    }

    @Override
    public int getAdType() {
        return 0;
    }

    @Override
    public int getMaterialType() {
        // Gives 0 when there is no record or X() returns true, 1 when r is missing or its field a
        // is empty, and 2 otherwise. X() is checked first, so it wins even when r has a non-empty
        // a.
        if (d == null || X()) {
            return 0;
        }
        yv4.a_2.c creative = ((yv4.a_2) d).r;
        if (creative == null || TextUtils.isEmpty(creative.a)) {
            return 1;
        }
        return 2;
    }

    /**
     * A null or empty list reports nothing. Null or empty entries are skipped one by one, so one
     * blank entry does not stop the others. Each URL is expanded separately, so each gets its own
     * timestamp.
     */
    private void reportTrackingUrls(List<String> trackingUrls, String touchType) {
        if (trackingUrls != null && trackingUrls.size() > 0) {
            for (String tu : trackingUrls) {
                if (TextUtils.isEmpty(tu)) {
                    continue;
                }
                String rp = expandMacros(tu);
                Y(rp, touchType, S());
            }
        }
    }

    private String expandMacros(String url) {
        // Returns an empty string rather than null when url or the record is missing, so Y never
        // gets null from this path.
        if (url == null || d == null) {
            return "";
        }
        // One clock reading per call is reused for all four time macros, so __TS__, __AZMTS__,
        // __STS__ and __ETS__ in the same URL carry the same value.
        long ts = System.currentTimeMillis();
        String clickId = b;
        // CLICK_ID is replaced only when b is non-null; otherwise the literal placeholder stays in
        // the URL.
        if (clickId != null) {
            url = url.replace("CLICK_ID", clickId);
        }
        // __SLD__ becomes 2 when h.M() returns 2 and 0 for any other value.
        int slideDirection = 0;
        if (2 == h.M()) {
            slideDirection = 2;
        }
        // Every coordinate macro gets the fixed value -999. String.replace swaps every occurrence,
        // not just the first. __VD__ takes the current playPosition, and __AMSW__ and __AMSH__
        // take e.e and e.f.
        url = url.replace("__AZMX__", "-999")
                .replace("__AZMY__", "-999")
                .replace("__AZCX__", "-999")
                .replace("__AZCY__", "-999")
                .replace("__DSMX__", "-999")
                .replace("__DSMY__", "-999")
                .replace("__DSCX__", "-999")
                .replace("__DSCY__", "-999")
                .replace("__TS__", ts + "")
                .replace("__AZMTS__", ts + "")
                .replace("__STS__", ts + "")
                .replace("__ETS__", ts + "")
                .replace("__SLD__", slideDirection + "")
                .replace("__VD__", playPosition + "")
                .replace("__AMSW__", e.e + "")
                .replace("__AMSH__", e.f + "");
        return url;
    }

    @Override
    public void D(View view) {
        if (d == null) {
            return;
        }

        // Reports the record's list i with the label onAdViewExposed; the view argument is not
        // read.
        reportTrackingUrls(((yv4.a_2) d).i, "onAdViewExposed");

    }

    @Override
    public boolean isValid() {
        // True while less than 15 minutes (900000 ms) have passed since the time in j. For
        // example, 14 minutes gives true, while exactly 15 minutes gives false because the
        // comparison is strict.
        return System.currentTimeMillis() - j < 15 * 60 * 1000;
    }

    @Override
    public ApiAppInfo getAppInfo() {
        return null;
    }

    @Override
    public boolean F() {
        if (d == null) {
            return false;
        }
        int type = ((yv4.a_2) d).a;
        // True only when field a of the record equals 3.
        return type == 3;
    }

    @Override
    public void a0(yv4 item, yv4.a_2 data, mq4 apiPositionInfo, ox4 positionInfo, String adRequestId, Map<String, String> dspExts) {
        super.a0(item, data, apiPositionInfo, positionInfo, adRequestId, dspExts);
    }

    @Override
    public void I(Activity activity, int behavior) {
        // The superclass handling runs first, then the click trackers in the record's list j are
        // reported. This j is a field of the record, not the inherited j read by isValid.
        super.I(activity, behavior);
        if (d == null) {
            return;
        }
        reportTrackingUrls(((yv4.a_2) d).j, "onAdViewClick");
    }

    @Override
    public void onAdClose() {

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
    public int getBehavior() {
        if (d == null) {
            return 0;
        }
        // Maps field a of the record: 2 gives 13, any other value gives 10, and a missing record
        // gives 0.
        if (((yv4.a_2) d).a == 2) {
            return 13;
        }

        return 10;
    }

    @Override
    public int getEcpm() {
        if (d == null) {
            return 0;
        }
        // Returns the record's field h unchanged, or 0 when there is no record.
        return ((yv4.a_2) d).h;
    }

    @Override
    public String r(String adInfo) {
        return null;
    }

    @Override
    public int c() {
        if (d == null) {
            return 0;
        }
        // Prefers s.c, then r.g, then 0. f() follows the same order with s.b and r.f, so both
        // values come from the same source object whenever s is present.
        if (((yv4.a_2) d).s != null) {
            return ((yv4.a_2) d).s.c;
        }
        if (((yv4.a_2) d).r != null) {
            return ((yv4.a_2) d).r.g;
        }

        return 0;
    }

    @Override
    public int f() {
        if (d == null) {
            return 0;
        }
        if (((yv4.a_2) d).s != null) {
            return ((yv4.a_2) d).s.b;
        }
        if (((yv4.a_2) d).r != null) {
            return ((yv4.a_2) d).r.f;
        }

        return 0;
    }

    @Override
    public int n() {
        return 0;
    }

    @Override
    public int C() {
        return 0;
    }

    @Override
    public int t() {
        return 0;
    }

    @Override
    public void w(int price, int reason, String message) {

    }

    @Override
    public void l(int ecpm) {
        super.l(ecpm);
        // After the superclass handling, the URL in field g is expanded and reported once,
        // labelled biddingSuccess, but only when it is non-empty. The ecpm argument is only passed
        // to super.
        if (d == null || TextUtils.isEmpty(((yv4.a_2) d).g)) {
            return;
        }
        String summonUrl = expandMacros(((yv4.a_2) d).g);
        Y(summonUrl, "biddingSuccess", S());
    }

    @Override
    public String s() {
        // Returns an empty string rather than null when the record or q is missing.
        if (d == null || ((yv4.a_2) d).q == null) {
            return "";
        }
        return ((yv4.a_2) d).q.b;
    }

    @Override
    public ay4 K() {
        // Only j() of this listener reports anything: list k under the label SuccessByDP. A new
        // listener is made on each call and reads d only when fired, so it sees the record current
        // at that moment.
        return new ay4() {
            @Override
            public void k() {

            }

            @Override
            public void h() {

            }

            @Override
            public void a() {

            }

            @Override
            public void g() {

            }

            @Override
            public void e() {

            }

            @Override
            public void j() {
                if (d == null) {
                    return;
                }
                reportTrackingUrls(((yv4.a_2) d).k, "SuccessByDP");
            }

            @Override
            public void i() {

            }

            @Override
            public void f() {

            }

            @Override
            public void d() {

            }

            @Override
            public void c() {

            }

            @Override
            public void b() {

            }
        };
    }

    @Override
    public cy4 O() {
        // Callback a reports list n, b reports list p and c reports list o. d does nothing.
        return new cy4() {
            @Override
            public void a() {
                if (d == null) {
                    return;
                }
                reportTrackingUrls(((yv4.a_2) d).n, "onStartInstall");
            }

            @Override
            public void b() {
                if (d == null) {
                    return;
                }
                reportTrackingUrls(((yv4.a_2) d).p, "onInstallActivate");
            }

            @Override
            public void c() {
                if (d == null) {
                    return;
                }
                reportTrackingUrls(((yv4.a_2) d).o, "onInstallEnd");
            }

            @Override
            public void d() {

            }
        };
    }

    @Override
    public by4 P() {
        // Only the start of a download (list l) and its completion (list m) are reported; the
        // other callbacks do nothing.
        return new by4() {
            @Override
            public void onPrepared() {

            }
            @Override
            public void onCancel() {

            }

            @Override
            public void onProgress(int progress, long fileSize) {

            }

            @Override
            public void onError(int type, String msg) {

            }

            @Override
            public void onCompleted() {
                if (d == null) {
                    return;
                }
                reportTrackingUrls(((yv4.a_2) d).m, "onCompleted");
            }

            @Override
            public void onStartDownload() {
                if (d == null) {
                    return;
                }
                reportTrackingUrls(((yv4.a_2) d).l, "onStartDownload");
            }


        };
    }

    @Override
    public String T() {
        // T, U and R return an empty string when there is no record; U and R both read field e.
        if (d == null) {
            return "";
        }
        return ((yv4.a_2) d).f;
    }

    @Override
    public String U() {
        if (d == null) {
            return "";
        }
        return ((yv4.a_2) d).e;
    }

    @Override
    public String R() {
        if (d == null) {
            return "";
        }
        return ((yv4.a_2) d).e;
    }

    @Override
    public String k() {
        // Returns a fixed source label.
        return "tairui";
    }


    @Override
    public String e(String posId) {
        return null;
    }

    @Override
    public String o() {
        return null;
    }

    @Override
    public String a(String adInfo) {
        return null;
    }


    @Override
    public String q(String clickInfo, int materialType) {
        return null;
    }

    @Override
    public String j(String adInfo) {
        return null;
    }

    @Override
    public String c0(String url, long progress, long duration) {
        return null;
    }

    /**
     * Static bridges through which the anonymous listener in L reaches private members via an
     * explicit instance. The raw List is passed unchecked, so its elements must be Strings, or the
     * loop in reportTrackingUrls throws ClassCastException.
     */
    public static void reportUrls(TRApiNativeAdObj obj, List urls, String t) {
        obj.reportTrackingUrls(urls, t);
    }

    public static String expandUrl(TRApiNativeAdObj obj, String url) {
        return obj.expandMacros(url);
    }

    public static long setPlayPosition(TRApiNativeAdObj obj, long playPosition1) {
        // Returns the stored value so the call can be used inside an expression.
        obj.playPosition = playPosition1;
        return playPosition1;
    }

    @Override
    public dy4 L() {
        // Play, pause, resume and finish report lists a, b, c and d of r.e. Each of these
        // callbacks checks the whole chain d, r, r.e before reading a list.
        return new dy4() {
            @Override
            public void onResume() {
                if (d == null || ((yv4.a_2) d).r == null || ((yv4.a_2) d).r.e == null) {
                    return;
                }
                reportUrls(TRApiNativeAdObj.this, ((yv4.a_2) d).r.e.c, "onResume");
            }

            @Override
            public void onPause() {
                if (d == null || ((yv4.a_2) d).r == null || ((yv4.a_2) d).r.e == null) {
                    return;
                }
                reportUrls(TRApiNativeAdObj.this, ((yv4.a_2) d).r.e.b, "onPause");
            }

            @Override
            public void onFinish() {
                if (d == null || ((yv4.a_2) d).r == null || ((yv4.a_2) d).r.e == null) {
                    return;
                }
                reportUrls(TRApiNativeAdObj.this, ((yv4.a_2) d).r.e.d, "onFinish");
            }

            @Override
            public void onError(int i, String message) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onInstalled() {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onMute() {

            }

            @Override
            public void onPlay(boolean auto) {
                if (d == null || ((yv4.a_2) d).r == null || ((yv4.a_2) d).r.e == null) {
                    return;
                }
                reportUrls(TRApiNativeAdObj.this, ((yv4.a_2) d).r.e.a, "onPlay");
            }

            @Override
            public void onProgress(long playTime, long totalTime, long percent) {
                if (d == null || ((yv4.a_2) d).r == null || ((yv4.a_2) d).r.e == null) {
                    return;
                }
                // playPosition is updated only when the progress-point list i exists; without it,
                // __VD__ keeps its earlier value.
                if (((yv4.a_2) d).r.e.i == null) {
                    return;
                }
                setPlayPosition(TRApiNativeAdObj.this, playTime);
                List<yv4.a_2.c.a_3.a_4> viewPro = ((yv4.a_2) d).r.e.i;
                // An empty list returns here, but only after playPosition has already been
                // updated.
                if (viewPro.size() <= 0) {
                    return;
                }

                // Truncating division gives whole seconds: playTime 2999 gives 2, and 3000 gives
                // 3.
                int curPlaySec = (int) (playTime / 1000);

                // A point whose a is 5400 matches when curPlaySec is 5, that is, playTime from
                // 5000 to 5999. Nothing records that a point was already sent, so each onProgress
                // call within that second reports it again.
                for (yv4.a_2.c.a_3.a_4 vp : viewPro) {
                    if (vp != null) {
                        List<String> adUrls = vp.b;
                        if(adUrls == null || adUrls.size() == 0){
                            continue;
                        }
                        // only the trackers set for the current second are reported
                        if (vp.a / 1000 != curPlaySec) {
                            continue;
                        }
                        for (String url : vp.b) {
                            // The URL is expanded after playPosition was set, so __VD__ carries
                            // this call's playTime. Empty strings in vp.b are not skipped here,
                            // unlike in reportTrackingUrls.
                            String realUrl = expandUrl(TRApiNativeAdObj.this, url);
                            Y(realUrl, "onProgress", S());
                        }
                    }
                }

            }
        };
    }
}
