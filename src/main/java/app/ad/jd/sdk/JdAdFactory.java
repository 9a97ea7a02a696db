/*
 * Maps each display style in the shared NativeViewFactory contract to a renderer class for this
 * SDK's ads. Each method with a body builds its renderer from the context, ad and listener and
 * then drops the reference. Rendering and listener callbacks must therefore begin in that
 * renderer's constructor. The full-screen splash takes a SplashAdView instead of a NativeAd2. The
 * two bookshelf-style slots use SDK-specific adapters, and the remaining native slots reuse
 * generic image layouts.
 */
package app.ad.jd.sdk;

import android.content.Context;

import app.ad.core.base.NativeAd2;
import app.ad.core.model.obj.info.NativeAdInfo;
import app.ad.splash.SplashAdView;
import app.ad.template.TemplateAdView;
import app.ad.sdk.api.render.banner.BannerAdListener;
import app.view.nativead.factory.NativeViewFactory;
import ad.view.callback2.NativeRenderListener;
import ad.splash.render.SplashRenderListener;
import app.ad.mix.sdk.jd.render.bookshelf.JdBasicNativeAdapter;
import app.ad.mix.sdk.jd.render.bookshelf.JdStandardNativeAdapter;
import app.ad.nativeview.multi.ExtendedImageAd;
import app.ad.nativeview.multi.ThreeImageAd;
import app.ad.nativeview.multi.TripleImageAd;
import app.ad.nativeview.multi.TripleImageBaseAd;
import app.ad.nativeview.single.SingleIconAd;
import app.ad.nativeview.single.SingleImageAd;
import app.ad.mix.sdk.jd.render.splash.FullScreenSplashAd;

/**
 * JdAdProvider.createProvider builds a new instance on every call, and JdNativeLoader attaches the
 * provider's factory to every ad it loads through setFactory.
 */
public class JdAdFactory extends NativeViewFactory {

    @Override
    public void renderFullScreen(Context context, SplashAdView advInfo, SplashRenderListener listener) {
        // The splash renderer takes a SplashRenderListener rather than the NativeRenderListener
        // used by the native styles below.
        new FullScreenSplashAd(context, advInfo, listener);
    }

    @Override
    public void renderPopup(Context context, NativeAd2 nativeAd2, NativeRenderListener listener) {
        // Popup and carousel use this SDK's own bookshelf adapters, not the shared layouts that
        // the later styles use.
        new JdBasicNativeAdapter(context, nativeAd2, listener);
    }

    @Override
    public void renderCarousel(Context context, NativeAd2 nativeAd2, NativeRenderListener listener) {
        new JdStandardNativeAdapter(context, nativeAd2, listener);
    }

    @Override
    public void renderPreview(Context context, NativeAd2 nativeAd2, NativeRenderListener listener) {
        // Grid, tile and strip each use a different three-image class (TripleImageAd,
        // ThreeImageAd, TripleImageBaseAd), so changing one of those layouts leaves the other two
        // styles as they are.
        new SingleImageAd(context, nativeAd2, listener);
    }

    @Override
    public void renderGrid(Context context, NativeAd2 nativeAd2, NativeRenderListener listener) {
        new TripleImageAd(context, nativeAd2, listener);
    }

    @Override
    public void renderList(Context context, NativeAd2 nativeAd2, NativeRenderListener listener) {
        new ExtendedImageAd(context, nativeAd2, listener);
    }

    @Override
    public void renderFlow(Context context, NativeAd2 nativeAd2, NativeRenderListener listener) {
        new SingleIconAd(context, nativeAd2, listener);
    }

    @Override
    public void renderTile(Context context, NativeAd2 nativeAd2, NativeRenderListener listener) {
        new ThreeImageAd(context, nativeAd2, listener);
    }

    @Override
    public void renderStrip(Context context, NativeAd2 nativeAd2, NativeRenderListener listener) {
        new TripleImageBaseAd(context, nativeAd2, listener);
    }

    @Override
    public void renderCard(Context context, NativeAd2 nativeAd2, NativeRenderListener listener) {

    }

    @Override
    public void renderBanner(Context context, NativeAd2 nativeAd2, NativeRenderListener listener) {

    }

    @Override
    public void renderOverlay(Context context, NativeAd2 nativeAd2, NativeRenderListener listener) {
    }

    @Override
    public void renderPortrait(Context context, NativeAd2 nativeAd2, NativeRenderListener listener) {
    }

@Override
    public void renderImmersive(Context context, TemplateAdView nativeAd2, BannerAdListener listener) {

    }
    @Override
    public void renderHalf(Context context, NativeAdInfo nativeAd2, NativeRenderListener listener) {

    }




    @Override
    public void renderPanel(Context context, NativeAdInfo nativeAd2, NativeRenderListener listener) {

    }

}
