/*
 * Maps each layout-specific render request from NativeViewFactory to a concrete ad view or adapter
 * class, passing the context, ad data and listener straight through. Each implemented method
 * builds one new object and keeps no reference to it. The caller therefore hears back only through
 * the listener it supplied. GDTController.createProvider returns a fresh instance of this factory
 * whenever it is asked for one.
 */
package ad.gdt;

import android.content.Context;

import app.ad.sdk.api.render.banner.BannerAdListener;
import app.view.nativead.factory.NativeViewFactory;
import ad.view.callback2.NativeRenderListener;
import ad.splash.render.SplashRenderListener;
import app.ad.core.model.obj.info.NativeAdInfo;
import app.ad.core.base.NativeAd2;
import app.ad.splash.SplashAdView;
import app.ad.template.TemplateAdView;
import app.ad.mix.banner.card.CardBannerAd;
import app.ad.mix.banner.card.CardBannerAltAd;
import app.ad.mix.banner.card.CardBannerBaseAd;
import app.ad.mix.banner.card.CardBannerImageAd;
import app.ad.gdt.nativead.GdtNativeAdapter;
import app.ad.mix.banner.shake.ImageBannerAd;
import app.ad.mix.banner.shake.ImageBannerAltAd;
import app.ad.mix.banner.shake.ShakeBannerAd;
import app.ad.nativead.adapter.NativeAdAdapter;
import app.ad.mix.banner.text.TextBannerAd;
import app.ad.mix.banner.text.TextBannerAltAd;

public class GDTAdFactory extends NativeViewFactory {

    /**
     * Card layouts are drawn by the text banner; renderVideo uses the alternate text banner from
     * the same family.
     */
    @Override
    public void renderCard(Context context, NativeAd2 nativeAd, NativeRenderListener callback) {
        new TextBannerAd(context, nativeAd, callback);
    }

    /**
     * Full-screen rendering is the one path that takes an existing SplashAdView and a
     * SplashRenderListener instead of a NativeAd2, handing both to NativeAdAdapter.
     */
    @Override
    public void renderFullScreen(Context context, SplashAdView template, SplashRenderListener callback) {
        new NativeAdAdapter(context, template, callback);
    }

    /**
     * Banner requests go to the GDT-specific native adapter rather than to one of the mix banner
     * views used by the other NativeAd2 methods.
     */
    @Override
    public void renderBanner(Context context, NativeAd2 nativeAd, NativeRenderListener callback) {
        new GdtNativeAdapter(context, nativeAd, callback);
    }


    @Override
    public void renderPanel(Context context, NativeAdInfo model, NativeRenderListener callback) {

    }

    /**
     * Video requests reuse the alternate text-banner view; no video-specific class is involved.
     */
    @Override
    public void renderVideo(Context context, NativeAd2 nativeAd, NativeRenderListener callback) {
        new TextBannerAltAd(context, nativeAd, callback);
    }

    /**
     * Large layouts are the only ones served by the shake banner view.
     */
    @Override
    public void renderLarge(Context context, NativeAd2 nativeAd, NativeRenderListener callback) {
        new ShakeBannerAd(context, nativeAd, callback);
    }

    /**
     * Preview and flow share the image-banner family: ImageBannerAd here, ImageBannerAltAd in
     * renderFlow.
     */
    @Override
    public void renderPreview(Context context, NativeAd2 nativeAd, NativeRenderListener callback) {
        new ImageBannerAd(context, nativeAd, callback);
    }

    /**
     * Grid, list, tile and strip all come from the card-banner family, each with its own variant
     * class: CardBannerAd, CardBannerAltAd, CardBannerImageAd and CardBannerBaseAd.
     */
    @Override
    public void renderGrid(Context context, NativeAd2 nativeAd, NativeRenderListener callback) {
        new CardBannerAd(context, nativeAd, callback);
    }

    @Override
    public void renderList(Context context, NativeAd2 nativeAd, NativeRenderListener callback) {
        new CardBannerAltAd(context, nativeAd, callback);
    }

    @Override
    public void renderImmersive(Context context, TemplateAdView template, BannerAdListener callback) {

    }

    @Override
    public void renderFlow(Context context, NativeAd2 nativeAd, NativeRenderListener callback) {
        new ImageBannerAltAd(context, nativeAd, callback);
    }

    @Override
    public void renderHalf(Context context, NativeAdInfo template, NativeRenderListener callback) {

    }

    @Override
    public void renderTile(Context context, NativeAd2 nativeAd, NativeRenderListener callback) {
        new CardBannerImageAd(context, nativeAd, callback);
    }

    @Override
    public void renderStrip(Context context, NativeAd2 nativeAd, NativeRenderListener callback) {
        new CardBannerBaseAd(context, nativeAd, callback);
    }

    @Override
    public void renderPortrait(Context context, NativeAd2 nativeAd, NativeRenderListener callback) {

    }

}
