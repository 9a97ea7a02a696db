/*
 * Maps each native ad style the framework asks for to a Sigmob view class. Seven render methods
 * construct a view from the context, ad and listener and keep no reference to it. Any rendering or
 * listener call therefore has to come from that constructor. The other seven methods have empty
 * bodies and produce nothing for their style.
 */
package app.ad.sigmob;

import android.content.Context;

import app.ad.core.model.obj.info.NativeAdInfo;
import app.ad.core.base.NativeAd2;
import app.ad.splash.SplashAdView;
import app.ad.template.TemplateAdView;
import app.ad.sdk.api.render.banner.BannerAdListener;
import app.view.nativead.factory.NativeViewFactory;
import ad.view.callback2.NativeRenderListener;
import ad.splash.render.SplashRenderListener;
import app.ad.sdk.platform.sigmob.nativead.icon.NativeIconAdA;
import app.ad.sdk.platform.sigmob.nativead.icon.NativeIconAdB;
import app.ad.sdk.platform.sigmob.nativead.plain.NativePlainAdA;
import app.ad.sdk.platform.sigmob.nativead.plain.NativePlainAdB;
import app.ad.sdk.platform.sigmob.nativead.plain.NativePlainAdC;
import app.ad.sdk.platform.sigmob.nativead.plain.NativePlainAdD;
import app.ad.sdk.platform.sigmob.nativead.defaults.NativeAdDefaultA;

public class SigmobNativeAdapterFactory extends NativeViewFactory {

    /**
     * Full-screen requests use NativeAdDefaultA and receive a SplashAdView with a
     * SplashRenderListener instead of the NativeAd2 types.
     */
    @Override
    public void renderFullScreen(Context context, SplashAdView nativeAd, SplashRenderListener listener) {
        new NativeAdDefaultA(context, nativeAd, listener);
    }

    /**
     * Preview and flow use the icon classes B and A. Grid, tile, list and strip use the plain
     * classes A, B, C and D.
     */
    @Override
    public void renderPreview(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {
        new NativeIconAdB(context, nativeAd, listener);
    }

    @Override
    public void renderGrid(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {
        new NativePlainAdA(context, nativeAd, listener);
    }

    @Override
    public void renderList(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {
        new NativePlainAdC(context, nativeAd, listener);
    }

    @Override
    public void renderFlow(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {
        new NativeIconAdA(context, nativeAd, listener);
    }

    @Override
    public void renderTile(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {
        new NativePlainAdB(context, nativeAd, listener);
    }

    @Override
    public void renderStrip(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {
        new NativePlainAdD(context, nativeAd, listener);
    }

    /**
     * Card, banner, video and portrait have no Sigmob view: these bodies do nothing and never call
     * the listener.
     */
    @Override
    public void renderCard(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {
    }

    @Override
    public void renderBanner(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {
    }

    @Override
    public void renderVideo(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {
    }

    @Override
    public void renderPortrait(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {
    }

    /**
     * Immersive, half and panel take other ad and listener types and are likewise left empty.
     */
    @Override
    public void renderImmersive(Context context, TemplateAdView nativeAd, BannerAdListener listener) {
    }

    @Override
    public void renderHalf(Context context, NativeAdInfo nativeAd, NativeRenderListener listener) {
    }

    @Override
    public void renderPanel(Context context, NativeAdInfo nativeAd, NativeRenderListener listener) {
    }
}
