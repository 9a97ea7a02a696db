// Stand-in for com.miui.zeus.landingpage.sdk (helpers the app calls under obfuscated names): the base of a parsed API ad (the app's app.ad2.BaseNativeAd): the readable methods hand on to the obfuscated ones its subclasses implement
package com.miui.zeus.landingpage.sdk;

import android.app.Activity;
import android.view.View;

import java.util.Map;

import ad.response.BidStrategy;
import ad.response.ResponseData;
import app.ad.callback.AdStateListener;
import app.ad.callback.DownloadListener2;
import app.ad.callback.DownloadProgressListener;
import app.ad.callback.InstallListener;
import app.ad2.BaseNativeAd;
import app.ads.loader.AdRequest;

public abstract class dr4<B extends ResponseData, T> extends BaseNativeAd<B, T> {
    /** The bound item (BaseNativeAd.dataBean), set by a0. */
    public T d;
    /** The request the ad answers (BaseNativeAd.apiSlot), set by a0. */
    public AdRequest e;
    /** When the ad was made (BaseNativeAd.createTime). */
    public long j = createTime;
    private boolean clickOnButton;
    private boolean clickOnDirectView;

    /** Binds the answer, its item, the request and the bid strategy (BaseNativeAd.bindAdData). */
    public void a0(B nativeAd, T dataBean, AdRequest apiSlot, BidStrategy bridgeSlot, String requestId, Map<String, String> headers) {
        super.bindAdData(nativeAd, dataBean, apiSlot, bridgeSlot, requestId, headers);
        this.d = dataBean;
        this.e = apiSlot;
    }

    @Override
    public void bindAdData(B nativeAd, T dataBean, AdRequest apiSlot, BidStrategy bridgeSlot, String requestId, Map<String, String> headers) {
        a0(nativeAd, dataBean, apiSlot, bridgeSlot, requestId, headers);
    }

    /** The click handling of BaseNativeAd.performClick, with the view flags of the current click. */
    public void I(Activity activity, int clickType) {
        super.performClick(activity, clickType, clickOnButton, clickOnDirectView);
    }

    @Override
    public void performClick(Activity activity, int clickType, boolean btnDownload, boolean downloadOnDirectView) {
        clickOnButton = btnDownload;
        clickOnDirectView = downloadOnDirectView;
        I(activity, clickType);
    }

    /** Sets the settled price (BaseNativeAd.setPrice). */
    public void l(int price) {
        super.setPrice(price);
    }

    @Override
    public void setPrice(int price) {
        l(price);
    }

    /** The settled price. */
    public int m() {
        return getPrice();
    }

    /** True when the ad has neither a video nor an image. */
    public boolean X() {
        return isEmptyAd();
    }

    /** Sends a tracking GET, tagged with the event name. */
    public void Y(String url, String tag, Map<String, String> headers) {
        getWithTag(url, tag, headers);
    }

    /** The headers the ad's requests carry. */
    public Map<String, String> S() {
        return getHeaders();
    }

    public abstract void D(View view);

    public abstract void w(int type, int result, String msg);

    public abstract String A();

    public abstract String M();

    public abstract String N();

    public abstract String Q();

    public abstract String R();

    public abstract String T();

    public abstract String U();

    public abstract String k();

    public abstract String o();

    public abstract String s();

    public abstract String u();

    public abstract String v();

    public abstract String y();

    public abstract String a(String param);

    public abstract String e(String param);

    public abstract String j(String param);

    public abstract String r(String param);

    public abstract String q(String param, int interactionType);

    public abstract String c0(String url, long downX, long downY);

    public abstract int b();

    public abstract int c();

    public abstract int f();

    public abstract int h();

    public abstract int i();

    public abstract int n();

    public abstract int t();

    public abstract int C();

    public abstract int G();

    public abstract long z();

    public abstract boolean F();

    public abstract boolean g();

    public abstract ay4 K();

    public abstract by4 P();

    public abstract cy4 O();

    public abstract dy4 L();

    @Override
    public void registerViewForInteraction(View adView) {
        D(adView);
    }

    @Override
    public void reportEvent(int type, int result, String msg) {
        w(type, result, msg);
    }

    @Override
    public String getCoverUrl() {
        return A();
    }

    @Override
    public String getAdSource() {
        return M();
    }

    @Override
    public String getVideoUrl() {
        return N();
    }

    @Override
    public String getSlotId() {
        return Q();
    }

    @Override
    public String getWebUrl() {
        return R();
    }

    @Override
    public String getOpenUrl() {
        return T();
    }

    @Override
    public String getAppDownloadUrl() {
        return U();
    }

    @Override
    public String getAdPackageName() {
        return k();
    }

    /** The ad's source: its partner tag. */
    @Override
    public String getSource() {
        return k();
    }

    @Override
    public String getAdText() {
        return o();
    }

    @Override
    public String getAdTag() {
        return s();
    }

    @Override
    public String getDeepLink() {
        return u();
    }

    @Override
    public String getFallbackUrl() {
        return v();
    }

    @Override
    public String getPlaceId() {
        return y();
    }

    @Override
    public String getExtra() {
        return "";
    }

    @Override
    public String encryptParam(String param) {
        return a(param);
    }

    @Override
    public String decodeParam(String param) {
        return e(param);
    }

    @Override
    public String signParam(String param) {
        return j(param);
    }

    @Override
    public String wrapParam(String param) {
        return r(param);
    }

    @Override
    public String formatParam(String param, int interactionType) {
        return q(param, interactionType);
    }

    @Override
    public String formatUrl(String url, long downX, long downY) {
        return c0(url, downX, downY);
    }

    @Override
    public int getMaterialSubType() {
        return b();
    }

    /** The creative's height. */
    @Override
    public int getMaterialHeight() {
        return c();
    }

    /** The creative's width. */
    @Override
    public int getMaterialWidth() {
        return f();
    }

    /** The partner's logo drawable. */
    @Override
    public int getLogoResId() {
        return h();
    }

    /** The default icon drawable. */
    @Override
    public int getIconResId() {
        return i();
    }

    @Override
    public int getStyleType() {
        return n();
    }

    @Override
    public int getTemplateType() {
        return t();
    }

    @Override
    public int getTriggerMode() {
        return C();
    }

    /** The partner's splash logo drawable. */
    @Override
    public int getSplashLogoResId() {
        return G();
    }

    /** The book the ad was asked for. */
    @Override
    public int getBookId() {
        return apiSlot == null ? 0 : apiSlot.bookId;
    }

    /** These ads set no interaction time of their own. */
    @Override
    public int getInteractionType() {
        return 0;
    }

    @Override
    public long getExpireTime() {
        return z();
    }

    @Override
    public boolean isDirectRedirect() {
        return F();
    }

    @Override
    public boolean isExpired() {
        return g();
    }

    @Override
    public AdStateListener getAdStyle() {
        return K();
    }

    @Override
    public DownloadListener2 getAdTagInfo() {
        return P();
    }

    @Override
    public InstallListener getAdSizeInfo() {
        return O();
    }

    @Override
    public DownloadProgressListener getAdExtraInfo() {
        return L();
    }
}
