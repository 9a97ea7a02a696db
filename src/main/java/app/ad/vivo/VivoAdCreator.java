/*
 * Maps each render style that NativeViewFactory asks for onto one vivo adapter class, passing
 * through the context, the ad object and the callback. Each method that builds an adapter drops
 * the reference right away, so any rendering and callback work has to begin in that adapter's
 * constructor.
 */
package app.ad.vivo;

import android.content.Context;

import app.ad.core.model.obj.info.NativeAdInfo;
import app.ad.core.base.NativeAd2;
import app.ad.splash.SplashAdView;
import app.ad.template.TemplateAdView;
import app.ad.sdk.api.render.banner.BannerAdListener;
import app.view.nativead.factory.NativeViewFactory;
import ad.view.callback2.NativeRenderListener;
import ad.splash.render.SplashRenderListener;
import ad.adapter.nativead.draw.InterstitialNativeAdapter;
import ad.adapter.nativead.primary.VivoNativeAdapter;
import ad.adapter.nativead.primary.VivoNativeAdapterV2;
import ad.adapter.nativead.reward.RewardVideoAdapter;
import ad.adapter.nativead.secondary.BannerNativeAdapter;
import ad.adapter.nativead.secondary.ExpressNativeAdapter;
import ad.adapter.nativead.secondary.FeedNativeAdapter;
import ad.adapter.nativead.secondary.SplashNativeAdapter;
import ad.adapter.nativead.tertiary.DrawNativeAdapter;
import ad.adapter.nativead.tertiary.RewardNativeAdapter;

/**
 * vivo平台统一入口
 */
public class VivoAdCreator extends NativeViewFactory {

    @Override
    public void renderPortrait(Context context, NativeAd2 nativeAdWrapper, NativeRenderListener callback) {

    }

    @Override
    public void renderHalf(Context context, NativeAdInfo view, NativeRenderListener callback) {

    }

    @Override
    public void renderPreview(Context context, NativeAd2 nativeAdWrapper, NativeRenderListener callback) {
        // Pairing follows this table, not the names: preview uses VivoNativeAdapterV2, card uses
        // DrawNativeAdapter, strip uses VivoNativeAdapter, grid uses ExpressNativeAdapter and flow
        // uses FeedNativeAdapter.
        new VivoNativeAdapterV2(context, nativeAdWrapper, callback);
    }

    @Override
    public void renderCard(Context context, NativeAd2 nativeAdWrapper, NativeRenderListener callback) {
        new DrawNativeAdapter(context, nativeAdWrapper, callback);
    }

    @Override
    public void renderFullScreen(Context context, SplashAdView nativeAdWrapper, SplashRenderListener callback) {
        // The full-screen style takes a SplashAdView and a SplashRenderListener, unlike the
        // NativeAd2 styles, and builds RewardVideoAdapter from them.
        new RewardVideoAdapter(context, nativeAdWrapper, callback);
    }

    @Override
    public void renderVideo(Context context, NativeAd2 nativeAdWrapper, NativeRenderListener callback) {
        // The video style builds RewardNativeAdapter from a NativeAd2, separate from the
        // RewardVideoAdapter used for the full-screen splash view.
        new RewardNativeAdapter(context, nativeAdWrapper, callback);
    }

    @Override
    public void renderPanel(Context context, NativeAdInfo view, NativeRenderListener callback) {

    }

    @Override
    public void renderStrip(Context context, NativeAd2 nativeAdWrapper, NativeRenderListener callback) {
        new VivoNativeAdapter(context, nativeAdWrapper, callback);
    }

    @Override
    public void renderGrid(Context context, NativeAd2 nativeAdWrapper, NativeRenderListener callback) {
        new ExpressNativeAdapter(context, nativeAdWrapper, callback);
    }

    @Override
    public void renderFlow(Context context, NativeAd2 nativeAdWrapper, NativeRenderListener callback) {
        new FeedNativeAdapter(context, nativeAdWrapper, callback);
    }

    @Override
    public void renderBanner(Context context, NativeAd2 nativeAdWrapper, NativeRenderListener callback) {
         // The banner style builds InterstitialNativeAdapter, while BannerNativeAdapter is the
         // class renderTile below uses; keep both in mind when changing either style.
         new InterstitialNativeAdapter(context, nativeAdWrapper, callback);
    }

    @Override
    public void renderTile(Context context, NativeAd2 nativeAdWrapper, NativeRenderListener callback) {
        new BannerNativeAdapter(context, nativeAdWrapper, callback);
    }

    @Override
    public void renderList(Context context, NativeAd2 nativeAdWrapper, NativeRenderListener callback) {
        // The list style is served by SplashNativeAdapter, which is fed the same NativeAd2 and
        // NativeRenderListener as the other native styles.
        new SplashNativeAdapter(context, nativeAdWrapper, callback);
    }

    @Override
    public void renderImmersive(Context context, TemplateAdView nativeAdWrapper, BannerAdListener callback) {

    }
}
