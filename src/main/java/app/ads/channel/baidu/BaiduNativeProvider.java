/*
 * Chooses which Baidu display class renders each ad layout the shared framework asks for. Each
 * render method constructs that class with the context, the ad and the listener, and keeps no
 * reference to it. Several methods cast the ad to BaiduNativeRenderer, so they need ads produced
 * as that type. Four layouts have no Baidu rendering and do nothing.
 */
package app.ads.channel.baidu;

import android.content.Context;

import app.ad.core.model.obj.info.NativeAdInfo;
import app.ad.core.base.NativeAd2;
import app.ad.splash.SplashAdView;
import app.ad.template.TemplateAdView;
import app.ad.sdk.api.render.banner.BannerAdListener;
import ad.view.callback2.NativeRenderListener;
import app.view.nativead.factory.NativeViewFactory;
import ad.splash.render.SplashRenderListener;
import app.ad.baidu.express.BaiduExpressAd;
import app.ad.baidu.feed.BaiduFeedAd;
import app.ad.baidu.feed.BaiduFeedAdAlt;
import app.ad.baidu.interact.BaiduInteractAd;
import app.ad.baidu.nativecard.BaiduNativeCardAd;
import app.ad.baidu.nativecard.BaiduNativeCouponAd;
import app.ad.baidu.nativecard.BaiduNativeFlipAd;
import app.ad.baidu.nativecard.BaiduNativeRenderer;
import app.ad.baidu.nativecard.BaiduNativeShakeAd;
import app.ad.baidu.nativeflow.BaiduNativeBannerAd;
import app.ad.baidu.nativeflow.BaiduNativeFeedAd;

/**
 * 百度渠道视图 Provider，集中组装百度各类广告展示控制器。
 */
public class BaiduNativeProvider extends NativeViewFactory {

    @Override
    public void renderStrip(Context context, NativeAd2 adObject, NativeRenderListener mCallback) {
        // Throws ClassCastException if adObject is not a BaiduNativeRenderer; the same holds for
        // every method here that casts.
        new BaiduNativeFlipAd(context, (BaiduNativeRenderer) adObject, mCallback);
    }

    @Override
    public void renderBanner(Context context, NativeAd2 adBanner, NativeRenderListener adCallback) {
        // The banner, video and card layouts pass the ad uncast, so any NativeAd2 is accepted.
        new BaiduExpressAd(context, adBanner, adCallback);
    }

    @Override
    public void renderVideo(Context context, NativeAd2 videoAd, NativeRenderListener adCallback) {
        new BaiduFeedAdAlt(context, videoAd, adCallback);
    }

    @Override
    public void renderCard(Context context, NativeAd2 adObject, NativeRenderListener mCallback) {
        new BaiduFeedAd(context, adObject, mCallback);
    }

    @Override
    public void renderPreview(Context context, NativeAd2 adObject, NativeRenderListener mCallback) {
        new BaiduNativeBannerAd(context, (BaiduNativeRenderer) adObject, mCallback);
    }

    /**
     * Empty: the listener is never called, so callers get no result for this layout. The same
     * applies to renderPortrait, renderPanel and renderImmersive.
     */
    @Override
    public void renderHalf(Context context, NativeAdInfo bannerAd, NativeRenderListener adCallback) {

    }

    @Override
    public void renderPortrait(Context context, NativeAd2 videoAd, NativeRenderListener adCallback) {

    }

    @Override
    public void renderPanel(Context context, NativeAdInfo adObject, NativeRenderListener listener) {

    }

    @Override
    public void renderImmersive(Context context, TemplateAdView adObject,
                                BannerAdListener mCallback) {

    }

    @Override
    public void renderFlow(Context context, NativeAd2 structView, NativeRenderListener listener) {
        new BaiduNativeFeedAd(context, (BaiduNativeRenderer) structView, listener);
    }

    /**
     * Full-screen takes the splash view and splash listener types instead of NativeAd2 and
     * NativeRenderListener.
     */
    @Override
    public void renderFullScreen(Context context, SplashAdView bannerAd,
                                 SplashRenderListener adCallback) {
        new BaiduInteractAd(context, bannerAd, adCallback);
    }

    @Override
    public void renderGrid(Context context, NativeAd2 adObject, NativeRenderListener mCallback) {
        new BaiduNativeCardAd(context, (BaiduNativeRenderer) adObject, mCallback);
    }

    @Override
    public void renderList(Context context, NativeAd2 infoAd, NativeRenderListener adCallback) {
        new BaiduNativeCouponAd(context, (BaiduNativeRenderer) infoAd, adCallback);
    }

    @Override
    public void renderTile(Context context, NativeAd2 structView, NativeRenderListener listener) {
        new BaiduNativeShakeAd(context, (BaiduNativeRenderer) structView, listener);
    }
}
