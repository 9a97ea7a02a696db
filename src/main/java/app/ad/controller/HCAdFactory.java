/*
 * Maps each ad layout slot declared by NativeViewFactory to one concrete adapter or feed-style
 * view, so the shared rendering pipeline can ask for a card, banner, full-screen splash, preview
 * or feed layout without knowing the classes. Each filled-in method builds its object and keeps no
 * reference to it, so whatever rendering or listener callback follows has to come from that
 * object's constructor.
 */
package app.ad.controller;

import android.content.Context;

import app.ad.core.base.NativeAd2;
import app.ad.core.model.obj.info.NativeAdInfo;
import app.ad.splash.SplashAdView;
import app.ad.template.TemplateAdView;
import app.view.nativead.factory.NativeViewFactory;
import ad.view.callback2.NativeRenderListener;
import ad.splash.render.SplashRenderListener;
import app.ad.sdk.api.render.banner.BannerAdListener;
import app.ad.huichuan.nativead.api.NativeAdHolder;
import app.ad.mix.sdk.huichuan.render.bookshelf.BasicNativeAdapter;
import app.ad.mix.sdk.huichuan.render.bookshelf.StandardNativeAdapter;
import app.ad.mix.sdk.huichuan.render.signin.MediaNativeAdapter;
import app.ad.huichuan.feed.one.FeedStyleOneView;
import app.ad.huichuan.feed.one.FeedStyleTwoView;
import app.ad.mix.sdk.huichuan.render.splash.SimpleNativeAdapter;
import app.ad.huichuan.feed.two.FeedStyleFiveView;
import app.ad.huichuan.feed.two.FeedStyleFourView;
import app.ad.huichuan.feed.two.FeedStyleSixView;
import app.ad.huichuan.feed.two.FeedStyleThreeView;

public class HCAdFactory extends NativeViewFactory {

    /**
     * The cast requires the ad to be a NativeAdHolder; any other NativeAd2 throws
     * ClassCastException here, before the listener hears anything, and the same holds for every
     * other method in this class that casts.
     */
    @Override
    public void renderCard(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {
        new BasicNativeAdapter(context, (NativeAdHolder) nativeAd, listener);
    }

    @Override
    public void renderBanner(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {
        new MediaNativeAdapter(context, (NativeAdHolder) nativeAd, listener);
    }

    @Override
    public void renderHalf(Context context, NativeAdInfo nativeAdInfo, NativeRenderListener listener) {

    }

    /**
     * The full-screen slot takes a SplashAdView and a SplashRenderListener directly, so unlike the
     * native slots no cast is needed.
     */
    @Override
    public void renderFullScreen(Context context, SplashAdView nativeAd, SplashRenderListener listener) {
        new SimpleNativeAdapter(context, nativeAd, listener);
    }

    @Override
    public void renderPreview(Context context, NativeAd2 nativeAd, NativeRenderListener renderListener) {
        new StandardNativeAdapter(context, (NativeAdHolder) nativeAd, renderListener);
    }

    @Override
    public void renderImmersive(Context context, TemplateAdView nativeAd, BannerAdListener listener) {

    }

    @Override
    public void renderFlow(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {
        new FeedStyleOneView(context, (NativeAdHolder) nativeAd, listener);
    }

    @Override
    public void renderPanel(Context context, NativeAdInfo nativeAdInfo, NativeRenderListener listener) {

    }

    @Override
    public void renderVideo(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {
        new FeedStyleTwoView(context, (NativeAdHolder) nativeAd, listener);
    }

    @Override
    public void renderGrid(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {
        new FeedStyleThreeView(context, (NativeAdHolder) nativeAd, listener);
    }

    /**
     * Style numbers do not follow the method order: list uses style five while tile, below, uses
     * style four, so check both methods when swapping layouts.
     */
    @Override
    public void renderList(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {
        new FeedStyleFiveView(context, (NativeAdHolder) nativeAd, listener);
    }

    @Override
    public void renderTile(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {
        new FeedStyleFourView(context, (NativeAdHolder) nativeAd, listener);
    }

    @Override
    public void renderStrip(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {
        new FeedStyleSixView(context, (NativeAdHolder) nativeAd, listener);
    }

    @Override
    public void renderPortrait(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {

    }

}
