/*
 * Turns each native ad display style into a matching platform view adapter. Each render method
 * builds one adapter from the context, the ad and the render listener, and keeps no reference to
 * it. Tile, strip, grid, video, card and banner styles use the numbered OppoNativeAdapter classes,
 * and preview uses OppoNativeAd. Full screen takes a splash view and splash listener instead of a
 * NativeAd2. Flow and list styles need the ad to implement NativeComplianceBinder, as
 * HeytapNativeAd does.
 */
package app.ad.heytap;

import android.content.Context;

import app.ad.core.model.obj.info.NativeAdInfo;
import app.ad.core.base.NativeAd2;
import app.ad.splash.SplashAdView;
import app.ad.template.TemplateAdView;
import app.ad.sdk.api.render.banner.BannerAdListener;
import ad.view.callback2.NativeRenderListener;
import app.view.nativead.factory.NativeViewFactory;
import ad.splash.render.SplashRenderListener;
import app.ad.heytap.loader.NativeComplianceBinder;
import ad.sdk.base.platform.oppo.feed.banner.OppoNativeAd;
import ad.sdk.base.platform.oppo.feed.banner.OppoNativeAdLoader;
import app.ad.oppo.nativea.OppoNativeAdapterOne;
import app.ad.oppo.nativea.OppoNativeAdapterThree;
import app.ad.oppo.nativea.OppoNativeAdapterTwo;
import app.ad.oppo.nativea.OppoNativeDownloadAdapter;
import app.ad.oppo.nativeb.OppoNativeAdapterFive;
import app.ad.oppo.nativeb.OppoNativeAdapterFour;
import app.ad.oppo.nativec.OppoNativeAdapterSix;
import app.ad.oppo.natived.OppoNativeAdapterSeven;

public class HeytapNativeAdFactory extends NativeViewFactory {

    @Override
    public void renderPanel(Context context, NativeAdInfo nativeAd, NativeRenderListener nativeRenderListener) {

    }

    @Override
    public void renderHalf(Context context, NativeAdInfo nativeAd, NativeRenderListener interactionListener) {
    }

    @Override
    public void renderTile(Context context, NativeAd2 nativeAd, NativeRenderListener interactionListener) {
        // The adapter is built and then dropped. The factory holds no state of its own, so one
        // instance can serve any number of render calls.
        new OppoNativeAdapterTwo(context, nativeAd, interactionListener);
    }

    @Override
    public void renderStrip(Context context, NativeAd2 nativeAd, NativeRenderListener interactionListener) {
        new OppoNativeAdapterThree(context, nativeAd, interactionListener);
    }

    @Override
    public void renderFlow(Context context, NativeAd2 nativeAd, NativeRenderListener interactionListener) {
        // The cast throws ClassCastException for an ad that is not a NativeComplianceBinder,
        // because OppoNativeAdLoader's constructor takes that type rather than plain NativeAd2.
        new OppoNativeAdLoader(context, (NativeComplianceBinder) nativeAd, interactionListener);
    }

    @Override
    public void renderList(Context context, NativeAd2 nativeAd, NativeRenderListener interactionListener) {
        // The same cast rule applies as for the flow style: an ad that does not implement
        // NativeComplianceBinder makes this line throw before any adapter is built.
        new OppoNativeDownloadAdapter(context, (NativeComplianceBinder) nativeAd, interactionListener);
    }

    @Override
    public void renderGrid(Context context, NativeAd2 nativeAd, NativeRenderListener interactionListener) {
        new OppoNativeAdapterOne(context, nativeAd, interactionListener);
    }

    @Override
    public void renderPreview(Context context, NativeAd2 nativeAd, NativeRenderListener interactionListener) {
        new OppoNativeAd(context, nativeAd, interactionListener);
    }

    @Override
    public void renderPortrait(Context context, NativeAd2 nativeAd, NativeRenderListener interactionListener) {

    }

    @Override
    public void renderImmersive(Context context, TemplateAdView templateAd, BannerAdListener interactionListener) {

    }

    @Override
    public void renderVideo(Context context, NativeAd2 nativeAd, NativeRenderListener interactionListener) {
        new OppoNativeAdapterFive(context, nativeAd, interactionListener);
    }

    @Override
    public void renderCard(Context context, NativeAd2 nativeAd, NativeRenderListener interactionListener) {
        new OppoNativeAdapterFour(context, nativeAd, interactionListener);
    }

    @Override
    public void renderFullScreen(Context context, SplashAdView nativeSimpleAd, SplashRenderListener interactionListener) {
        // Full-screen rendering takes a SplashAdView and a SplashRenderListener rather than
        // NativeAd2, so splash ads reach OppoNativeAdapterSeven only through this method.
        new OppoNativeAdapterSeven(context, nativeSimpleAd, interactionListener);
    }

    @Override
    public void renderBanner(Context context, NativeAd2 nativeAd, NativeRenderListener interactionListener) {
        new OppoNativeAdapterSix(context, nativeAd, interactionListener);
    }
}
