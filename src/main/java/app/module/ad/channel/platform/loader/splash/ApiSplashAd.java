package app.module.ad.channel.platform.loader.splash;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evveza.common.glide.YYImageUtil;

import java.util.ArrayList;
import java.util.List;

import ad.report2.BidReportBean;
import ad.request.AdRequest;
import app.ad.splash.SplashAd2;
import app.ad.splash.SplashAdListener;

/**
 * A splash ad of the own API platform (app.ads.core.AdSdk): the API splash is self-rendered, so
 * its image is put into the bound container, the image is registered as the API ad's click view
 * (the API ad handles the click itself) and the API ad's close is handed on as close. Binding the
 * container shows the ad, so the exposure is reported there.
 */
public class ApiSplashAd extends SplashAd2<app.ad.splash4.SplashAd2> {

    public ApiSplashAd(app.ad.splash4.SplashAd2 nativeAd, AdRequest adSlot) {
        super(nativeAd, adSlot);
    }

    /** No floor of its own: the API ad was already priced by the server. */
    @Override
    public int getSlotType() {
        return 0;
    }

    @Override
    public int getPrice() {
        return getAdData().getExtra().bidPrice;
    }

    /** The API splash has no loss notice of its own. */
    @Override
    public void reportError(int ecpm, int reason, String winAdChannelType, BidReportBean bean) {
    }

    /** The API splash takes no price back. */
    @Override
    public void setAdStatus(int status) {
    }

    @Override
    public boolean isLoaded() {
        return nativeAd != null;
    }

    /** 30 minutes from loading, as the other splash sources. */
    @Override
    public boolean isValid() {
        return nativeAd != null && System.currentTimeMillis() - createTime < 30 * 60 * 1000;
    }

    @Override
    public void bindContainer(ViewGroup container, SplashAdListener listener) {
        super.bindContainer(container, listener);
        if (nativeAd == null || container == null) {
            return;
        }
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        container.addView(imageView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        YYImageUtil.loadImage(container.getContext(), nativeAd.getImageUrl(), imageView);
        List<View> clickViews = new ArrayList<>();
        clickViews.add(imageView);
        nativeAd.registerViews(container, clickViews, this::onAdClose);
        onAdExpose();
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }
}
