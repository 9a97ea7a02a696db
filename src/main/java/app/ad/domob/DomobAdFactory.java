/*
 * Maps each render slot of NativeViewFactory to a Domob renderer class. Each filled slot
 * constructs one renderer with the caller's context, ad and listener and keeps no reference to it,
 * so any drawing or listener callback has to start from that constructor. Full-screen takes a
 * SplashAdView and a SplashRenderListener, while the grid, list, preview, flow, tile and strip
 * slots take a NativeAd2. The icon, banner, card, half, panel, video and immersive slots have
 * empty bodies, so a request for them returns without creating a view or calling the listener.
 */
package app.ad.domob;

import android.content.Context;

import app.ad.core.base.NativeAd2;
import app.ad.core.model.obj.info.NativeAdInfo;
import app.ad.splash.SplashAdView;
import app.ad.template.TemplateAdView;
import app.ad.sdk.api.render.banner.BannerAdListener;
import app.view.nativead.factory.NativeViewFactory;
import ad.view.callback2.NativeRenderListener;
import ad.splash.render.SplashRenderListener;
import app.ad.feed.variant.DomobNativeAdDelta;
import app.ad.feed.variant.DomobNativeAdEpsilon;
import app.ad.feed.variant.DomobNativeAdGamma;
import app.ad.feed.variant.DomobNativeAdZeta;
import app.ad.feed.domob.DomobNativeAdAlpha;
import app.ad.feed.domob.DomobNativeAdBeta;
import app.ad.feed.activity.DomobActivityAd;

public class DomobAdFactory extends NativeViewFactory {

    @Override
    public void renderFullScreen(Context context, SplashAdView nativeAd, SplashRenderListener nativeRenderListener) {
        // The new DomobActivityAd is not stored, so nothing in this factory can reach or cancel it
        // afterwards.
        new DomobActivityAd(context, nativeAd, nativeRenderListener);
    }

    /**
     * Empty body: the listener hears neither success nor failure from this method, so a caller
     * waiting on it for an icon ad gets no reply from this factory.
     */
    @Override
    public void renderIcon(Context context, NativeAd2 nativeAd, NativeRenderListener nativeRenderListener) {
    }

    @Override
    public void renderGrid(Context context, NativeAd2 nativeAd, NativeRenderListener nativeRenderListener) {
        new DomobNativeAdGamma(context, nativeAd, nativeRenderListener);
    }

    @Override
    public void renderBanner(Context context, NativeAd2 nativeAd, NativeRenderListener nativeRenderListener) {
    }

    @Override
    public void renderList(Context context, NativeAd2 nativeAd, NativeRenderListener nativeRenderListener) {
        new DomobNativeAdEpsilon(context, nativeAd, nativeRenderListener);
    }

    @Override
    public void renderCard(Context context, NativeAd2 nativeAd, NativeRenderListener nativeRenderListener) {
    }

    @Override
    public void renderHalf(Context context, NativeAdInfo nativeAdInfo, NativeRenderListener nativeRenderListener) {
    }

    @Override
    public void renderPanel(Context context, NativeAdInfo nativeAdInfo, NativeRenderListener nativeRenderListener) {
    }

    @Override
    public void renderPreview(Context context, NativeAd2 nativeAd, NativeRenderListener nativeRenderListener) {
        new DomobNativeAdBeta(context, nativeAd, nativeRenderListener);
    }

    @Override
    public void renderFlow(Context context, NativeAd2 nativeAd, NativeRenderListener nativeRenderListener) {
        new DomobNativeAdAlpha(context, nativeAd, nativeRenderListener);
    }

    @Override
    public void renderTile(Context context, NativeAd2 nativeAd, NativeRenderListener nativeRenderListener) {
        new DomobNativeAdDelta(context, nativeAd, nativeRenderListener);
    }

    @Override
    public void renderStrip(Context context, NativeAd2 nativeAd, NativeRenderListener nativeRenderListener) {
        new DomobNativeAdZeta(context, nativeAd, nativeRenderListener);
    }

    @Override
    public void renderVideo(Context context, NativeAd2 nativeAd, NativeRenderListener nativeRenderListener) {
    }

    /**
     * Unlike the other slots, immersive takes a TemplateAdView and a BannerAdListener, and it also
     * does nothing here.
     */
    @Override
    public void renderImmersive(Context context, TemplateAdView nativeAdInfo, BannerAdListener listener) {
    }
}
