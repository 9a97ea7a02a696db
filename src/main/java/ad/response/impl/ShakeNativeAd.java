/*
 * Stub native ad used as a shake-ad test double: content getters return null, price and slot type
 * return 0, and lifecycle, tracking and reporting callbacks do nothing. isLoaded and
 * isSupportCreative answer from two public flags set by the factory and injector, isValid is
 * always true, and isSupportShake defers to the inherited hasVideo.
 */
package ad.response.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.evveza.ad.base.response.app.YYAdAppInfo;

import java.util.List;

import app.ad.core.base.NativeAd2;
import app.ad.core.base.NativeAdView2;
import ad.request.AdRequest;
import ad.report2.BidReportBean;

public class ShakeNativeAd extends NativeAdView2<Object, View> implements NativeAd2 {

    /**
     * Backs isLoaded; false until setVectorAd(true) is called.
     */
    public boolean vectorAd = false;
    /**
     * Backs isSupportCreative; false unless setShakeControlled(true) is called.
     */
    public boolean shakeControlled;

    public ShakeNativeAd(Object adObject, AdRequest adRequest) {
        super(adObject, adRequest);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    /**
     * Reports valid regardless of content, even though every content getter returns null.
     */
    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public boolean isSupportCreative() {
        return shakeControlled;
    }

    /**
     * Returns this as NativeAd2 so the call can be chained straight into a collection add.
     */
    public NativeAd2 setShakeControlled(boolean shakeControlled) {
        this.shakeControlled = shakeControlled;
        return this;
    }

    @Override
    public String getBrand() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getDesc() {
        return null;
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public String getLogoUrl() {
        return null;
    }

    @Override
    public YYAdAppInfo getAppInfo() {
        return null;
    }

    @Override
    public View getAdContainer() {
        return null;
    }

    @Override
    public String getMarketingUrl() {
        return null;
    }

    @Override
    public List<String> getImageUrls() {
        return null;
    }

    @Override
    public View createAdView(Context context) {
        return null;
    }

    @Override
    public View getCoverView() {
        return null;
    }


    @Override
    public Bitmap getLogoBitmap(Context context) {
        return null;
    }

    @Override
    public int getPrice() {
        return 0;
    }

    @Override
    public void destroy() {

    }

    @Override
    public void setAdStatus(int price) {

    }

    @Override
    public void addView(View view) {

    }

    @Override
    public void trackExpose() {

    }

    @Override
    public void onAdClick() {

    }

    @Override
    public boolean isLoaded() {
        return vectorAd;
    }

    public void setVectorAd(boolean vectorAd) {
        this.vectorAd = vectorAd;
    }

    @Override
    public int getSlotType() {
        return 0;
    }

    @Override
    public void reportError(int price, int code, String winAd, BidReportBean biddingReportBean) {

    }

    /**
     * Depends only on the inherited hasVideo, not on shakeControlled.
     */
    @Override
    public boolean isSupportShake() {
        return hasVideo();
    }
}
