/*
 * Maps each render style of NativeViewFactory to a concrete view class by constructing that view
 * with the context, ad and listener. The new instance is neither stored nor returned, so any
 * rendering or listener callback must come from the view's constructor. Ads passed as NativeAd2
 * are cast to NativeAdData2, so any other NativeAd2 subclass throws ClassCastException. Four
 * styles have empty bodies: portrait, immersive, half and panel create nothing and never call
 * their listener.
 */
package app.ad.tanx;

import android.content.Context;

import ad.view.callback2.NativeRenderListener;
import ad.view.logo.single.SingleLogoBannerA;
import ad.view.logo.single.SingleLogoBannerB;
import ad.view.logo.triple.TripleLogoBannerA;
import ad.view.logo.triple.TripleLogoBannerB;
import ad.view.logo.triple.TripleLogoBannerC;
import ad.view.logo.triple.TripleLogoBannerD;
import ad.splash.render.SplashRenderListener;
import app.ad.core.base.NativeAd2;
import app.ad.core.model.obj.info.NativeAdInfo;
import app.ad.splash.SplashAdView;
import ads.sdk.core.provider.tanx.nativead.NativeAdData2;
import app.ad.template.TemplateAdView;
import app.ad.sdk.api.render.banner.BannerAdListener;
import app.view.nativead.factory.NativeViewFactory;
import qa.qw.q0.qg.qo.qc.logoa.TanxNativeLogoViewA;
import qa.qw.q0.qg.qo.qc.logoa.TanxNativeLogoViewB;
import qa.qw.q0.qg.qo.qc.logob.TanxNativeLogoViewC;
import qa.qw.q0.qg.qo.qc.logoc.TanxNativeLogoViewD;

public class TanxNativeAdFactory extends NativeViewFactory {
    /**
     * Card style uses the first logo view. The ad must really be a NativeAdData2 for the cast to
     * succeed.
     */
    @Override
    public void renderCard(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {
        new TanxNativeLogoViewA(context, (NativeAdData2) nativeAd, listener);
    }

    /**
     * The splash path takes a SplashAdView directly, so unlike the other styles it needs no cast.
     */
    @Override
    public void renderFullScreen(Context context, SplashAdView view, SplashRenderListener listener) {
        new TanxNativeLogoViewD(context, view, listener);
    }

    /**
     * Banner and video styles use two different logo views, C here and B below.
     */
    @Override
    public void renderBanner(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {
        new TanxNativeLogoViewC(context, (NativeAdData2) nativeAd, listener);
    }

    @Override
    public void renderVideo(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {
        new TanxNativeLogoViewB(context, (NativeAdData2) nativeAd, listener);
    }

    /**
     * Empty body: a portrait request renders nothing and leaves the listener uncalled.
     */
    @Override
    public void renderPortrait(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {

    }

    /**
     * Empty body: the immersive template view and BannerAdListener are ignored.
     */
    @Override
    public void renderImmersive(Context context, TemplateAdView templateAdView, BannerAdListener listener) {

    }

    /**
     * Preview and flow styles both use single-logo banners, B for preview and A for flow.
     */
    @Override
    public void renderPreview(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {
        new SingleLogoBannerB(context, (NativeAdData2) nativeAd, listener);
    }

    /**
     * Grid, list, tile and strip styles each use a different triple-logo banner: A, C, B and D in
     * that order.
     */
    @Override
    public void renderGrid(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {
        new TripleLogoBannerA(context, (NativeAdData2) nativeAd, listener);
    }

    @Override
    public void renderList(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {
        new TripleLogoBannerC(context, (NativeAdData2) nativeAd, listener);
    }

    @Override
    public void renderFlow(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {
        new SingleLogoBannerA(context, (NativeAdData2) nativeAd, listener);
    }

    @Override
    public void renderTile(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {
        new TripleLogoBannerB(context, (NativeAdData2) nativeAd, listener);
    }

    /**
     * Both NativeAdInfo-based styles, half and panel, have empty bodies and ignore their
     * arguments.
     */
    @Override
    public void renderHalf(Context context, NativeAdInfo info, NativeRenderListener listener) {
    }

    @Override
    public void renderPanel(Context context, NativeAdInfo info, NativeRenderListener listener) {
    }

    /**
     * Strip style builds TripleLogoBannerD, the last of the four triple-logo variants.
     */
    @Override
    public void renderStrip(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {
        new TripleLogoBannerD(context, (NativeAdData2) nativeAd, listener);
    }
}
