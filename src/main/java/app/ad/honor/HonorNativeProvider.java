/*
 * Maps each native layout slot of the factory to a concrete view class for Honor ads. Each filled
 * method only constructs its view, passing context, ad and listener, and keeps no reference, so
 * any rendering or listener call has to come from that constructor. The banner, portrait, video,
 * card, immersive, half and panel slots have empty bodies: for them nothing is created and the
 * listener is never called here.
 */
package app.ad.honor;

import android.content.Context;

import app.ad.core.base.NativeAd2;
import app.ad.core.model.obj.info.NativeAdInfo;
import app.ad.splash.SplashAdView;
import app.ad.template.TemplateAdView;
import app.ad.sdk.api.render.banner.BannerAdListener;
import app.view.nativead.factory.NativeViewFactory;
import ad.view.callback2.NativeRenderListener;
import ad.splash.render.SplashRenderListener;
import app.ad.nativefeed.card.NativeAdCompactCardView;
import app.ad.nativefeed.view.NativeAdImageView;
import app.ad.nativefeed.basic.NativeAdBasicView;
import app.ad.nativefeed.card.NativeAdCardView;
import app.ad.nativefeed.view.NativeAdDownloadCardView;
import app.ad.nativefeed.view.NativeAdDownloadView;
import app.ad.nativefeed.view.NativeAdVideoView;

public class HonorNativeProvider extends NativeViewFactory {
    @Override
    public void renderBanner(Context context, NativeAd2 nativeAd2, NativeRenderListener adListener) {
    }

    @Override
    public void renderPreview(Context context, NativeAd2 nativeAd2, NativeRenderListener adListener) {
        // The preview slot uses the compact card layout.
        new NativeAdCompactCardView(context, nativeAd2, adListener);
    }

    @Override
    public void renderPortrait(Context context, NativeAd2 nativeAd2, NativeRenderListener adListener) {
    }

    @Override
    public void renderFullScreen(Context context, SplashAdView splashAdView, SplashRenderListener adListener) {
        // The full-screen splash slot uses the basic view, built from the splash view and its
        // render listener.
        new NativeAdBasicView(context, splashAdView, adListener);
    }

    @Override
    public void renderVideo(Context context, NativeAd2 nativeAd2, NativeRenderListener adListener) {
    }

    @Override
    public void renderGrid(Context context, NativeAd2 nativeAd2, NativeRenderListener adListener) {
        // The grid and list slots both use download-style views: the card form here, the plain one
        // in renderList.
        new NativeAdDownloadCardView(context, nativeAd2, adListener);
    }

    @Override
    public void renderFlow(Context context, NativeAd2 nativeAd2, NativeRenderListener adListener) {
        new NativeAdCardView(context, nativeAd2, adListener);
    }

    @Override
    public void renderTile(Context context, NativeAd2 nativeAd2, NativeRenderListener adListener) {
        // The tile slot uses the image view.
        new NativeAdImageView(context, nativeAd2, adListener);
    }

    @Override
    public void renderCard(Context context, NativeAd2 nativeAd2, NativeRenderListener adListener) {
    }

    @Override
    public void renderList(Context context, NativeAd2 nativeAd2, NativeRenderListener adListener) {
        new NativeAdDownloadView(context, nativeAd2, adListener);
    }

    @Override
    public void renderStrip(Context context, NativeAd2 nativeAd2, NativeRenderListener adListener) {
        // The strip slot uses the video view, while renderVideo itself creates nothing.
        new NativeAdVideoView(context, nativeAd2, adListener);
    }

    @Override
    public void renderImmersive(Context context, TemplateAdView nativeAd2, BannerAdListener adListener) {
    }

    @Override
    public void renderHalf(Context context, NativeAdInfo nativeAd2, NativeRenderListener adListener) {
    }

    @Override
    public void renderPanel(Context context, NativeAdInfo nativeAd2, NativeRenderListener adListener) {
    }
}
