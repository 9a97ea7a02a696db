/*
 * Maps each render style defined by the base factory to a concrete view class for this platform.
 * Ten of the fourteen render methods construct a view from the context, the ad (or the splash
 * view) and the listener. The other four (immersive, half, panel and portrait) have empty bodies.
 * No created view is stored or returned, so the factory keeps no state between calls.
 */
package app.ad.ptg;

import android.content.Context;

import app.ad.core.model.obj.info.NativeAdInfo;
import app.ad.core.base.NativeAd2;
import app.ad.splash.SplashAdView;
import app.ad.template.TemplateAdView;
import app.ad.sdk.api.render.banner.BannerAdListener;
import app.view.nativead.factory.NativeViewFactory;
import ad.view.callback2.NativeRenderListener;
import ad.splash.render.SplashRenderListener;
import app.ad.nativebanner.BannerAdViewA;
import app.ad.nativebanner.BannerAdViewB;
import app.ad.nativeview.FeedAdViewA;
import app.ad.nativeview.FeedAdViewB;
import app.ad.nativeview.FeedAdViewC;
import app.ad.nativeview.FeedAdViewD;
import app.sdk.ad.platform.ptg.view.flow.FlowAdView;
import app.sdk.ad.platform.ptg.view.flow.PreviewAdView;
import app.ad.nativeinterstitial.InterstitialAdView;
import app.ad.nativereward.RewardAdView;

public class PtgNativeViewFactory extends NativeViewFactory {

    @Override
    public void renderFullScreen(Context context, SplashAdView splashAdView, SplashRenderListener splashRenderListener) {
        // Full-screen splash uses RewardAdView, which is handed the SplashAdView and a splash
        // listener rather than a NativeAd2.
        new RewardAdView(context, splashAdView, splashRenderListener);
    }

    @Override
    public void renderBanner(Context context, NativeAd2 nativeAdInfo, NativeRenderListener nativeViewRenderListener) {
        // The banner style is served by InterstitialAdView; the new view is not kept by this
        // method.
        new InterstitialAdView(context, nativeAdInfo, nativeViewRenderListener);
    }

    @Override
    public void renderVideo(Context context, NativeAd2 nativeAdInfo, NativeRenderListener nativeViewRenderListener) {
        // Video rendering goes to BannerAdViewB, and card rendering further down uses
        // BannerAdViewA.
        new BannerAdViewB(context, nativeAdInfo, nativeViewRenderListener);
    }

    /**
     * The body is empty, so no view is built and neither the template view nor the banner listener
     * is touched here.
     */
    @Override
    public void renderImmersive(Context context, TemplateAdView templateAdView, BannerAdListener bannerAdListener) {

    }

    @Override
    public void renderPreview(Context context, NativeAd2 nativeAdInfo, NativeRenderListener nativeViewRenderListener) {
        new PreviewAdView(context, nativeAdInfo, nativeViewRenderListener);
    }

    @Override
    public void renderCard(Context context, NativeAd2 nativeAdInfo, NativeRenderListener nativeViewRenderListener) {
        new BannerAdViewA(context, nativeAdInfo, nativeViewRenderListener);
    }


    /**
     * This method takes NativeAdInfo instead of NativeAd2. Its body is empty, so the listener
     * receives nothing from this call.
     */
    @Override
    public void renderHalf(Context context, NativeAdInfo nativeAdInfo, NativeRenderListener nativeViewRenderListener) {
    }

    @Override
    public void renderGrid(Context context, NativeAd2 nativeAdInfo, NativeRenderListener nativeViewRenderListener) {
        // Grid, list, tile and strip styles each map to a different FeedAdView variant (A, C, B
        // and D).
        new FeedAdViewA(context, nativeAdInfo, nativeViewRenderListener);
    }

    @Override
    public void renderList(Context context, NativeAd2 nativeAdInfo, NativeRenderListener nativeViewRenderListener) {
        new FeedAdViewC(context, nativeAdInfo, nativeViewRenderListener);
    }

    /**
     * Like renderHalf, this method takes NativeAdInfo and does nothing.
     */
    @Override
    public void renderPanel(Context context, NativeAdInfo nativeAdInfo, NativeRenderListener nativeViewRenderListener) {
    }

    @Override
    public void renderFlow(Context context, NativeAd2 nativeAdInfo, NativeRenderListener nativeViewRenderListener) {
        new FlowAdView(context, nativeAdInfo, nativeViewRenderListener);
    }

    /**
     * The empty body means portrait requests build no view here.
     */
    @Override
    public void renderPortrait(Context context, NativeAd2 nativeAdInfo, NativeRenderListener nativeViewRenderListener) {
    }

    @Override
    public void renderTile(Context context, NativeAd2 nativeAdInfo, NativeRenderListener nativeViewRenderListener) {
        new FeedAdViewB(context, nativeAdInfo, nativeViewRenderListener);
    }

    @Override
    public void renderStrip(Context context, NativeAd2 nativeAdInfo, NativeRenderListener nativeViewRenderListener) {
        new FeedAdViewD(context, nativeAdInfo, nativeViewRenderListener);
    }
}
