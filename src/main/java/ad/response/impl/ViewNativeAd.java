/*
 * Stub template ad returned by AdResponseFactory.createViewAd: it reports itself as neither valid
 * nor loaded, returns no view and a price and slot type of 0, and ignores all lifecycle, tracking
 * and reporting calls.
 */
package ad.response.impl;

import android.content.Context;
import android.view.View;

import app.ad.template.TemplateAd;
import app.ad.template.TemplateAdView;
import ad.request.AdRequest;
import ad.report2.BidReportBean;

public class ViewNativeAd extends TemplateAd<View> implements TemplateAdView {

    /**
     * Passes the view and request to TemplateAd unchanged; the factory supplies a null view.
     */
    public ViewNativeAd(View nativeAd, AdRequest adSlot) {
        super(nativeAd, adSlot);
    }

    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void setAdStatus(int price) {

    }

    @Override
    public boolean isLoaded() {
        return false;
    }

    @Override
    public void addView(View view) {

    }

    @Override
    public int getSlotType() {
        return 0;
    }

    @Override
    public void trackExpose() {

    }

    @Override
    public void onAdClick() {

    }

    /**
     * No view is produced for any context.
     */
    @Override
    public View getView(Context context) {
        return null;
    }

    @Override
    public int getPrice() {
        return 0;
    }

    @Override
    public void reportError(int price, int code, String winAd, BidReportBean biddingReportBean) {
    }
}
