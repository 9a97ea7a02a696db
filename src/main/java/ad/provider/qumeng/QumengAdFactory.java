/*
 * Maps the render slots it overrides from NativeViewFactory to concrete view classes. Every
 * non-empty method builds one view from the caller's context, ad object and listener and keeps no
 * reference to it, so all the work rests on that constructor and on the listener it receives. Four
 * slots have empty bodies and create nothing.
 */
package ad.provider.qumeng;

import android.content.Context;

import app.ad.core.model.obj.info.NativeAdInfo;
import app.ad.core.base.NativeAd2;
import app.ad.splash.SplashAdView;
import app.ad.template.TemplateAdView;
import app.ad.sdk.api.render.banner.BannerAdListener;
import app.view.nativead.factory.NativeViewFactory;
import ad.view.callback2.NativeRenderListener;
import ad.splash.render.SplashRenderListener;
import ad.sdk.core.provider.qumeng.nativead.cdef.QttNativeAdCardC;
import ad.sdk.core.provider.qumeng.nativead.cdef.QttNativeAdCardD;
import ad.sdk.core.provider.qumeng.nativead.cdef.QttNativeAdCardE;
import ad.sdk.core.provider.qumeng.nativead.cdef.QttNativeAdCardF;
import app.ad.adapter.template.NativeAdapter;
import ad.platform.core.channel.qumeng.render.feed.QttFeedNativeAdapter;
import ad.sdk.core.provider.qumeng.nativead.ab.QttNativeAdCardA;
import ad.sdk.core.provider.qumeng.nativead.ab.QttNativeAdCardB;
import ad.platform.core.channel.qumeng.render.splash.QttSplashAdapter;
import app.ad.adapter.template.TemplateNativeAdapter;

public class QumengAdFactory extends NativeViewFactory {
    @Override
    public void renderBanner(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {
        // Banner requests go to QttFeedNativeAdapter; the flow, list, strip, preview, grid and
        // tile slots below each use a different lettered card class (A, E, F, B, C, D).
        new QttFeedNativeAdapter(context, nativeAd, listener);
    }

    @Override
    public void renderFlow(Context context, NativeAd2 nativeAd, NativeRenderListener nativeLoadView) {
        new QttNativeAdCardA(context, nativeAd, nativeLoadView);
    }

    @Override
    public void renderList(Context context, NativeAd2 nativeAd, NativeRenderListener nativeLoadView) {
        new QttNativeAdCardE(context, nativeAd, nativeLoadView);
    }

    @Override
    public void renderStrip(Context context, NativeAd2 nativeAd, NativeRenderListener nativeLoadView) {
        new QttNativeAdCardF(context, nativeAd, nativeLoadView);
    }

    @Override
    public void renderVideo(Context context, NativeAd2 nativeAd, NativeRenderListener nativeLoadView) {
        // Video uses the shared NativeAdapter template class rather than a Qumeng card.
        new NativeAdapter(context, nativeAd, nativeLoadView);
    }

    @Override
    public void renderPreview(Context context, NativeAd2 nativeAd, NativeRenderListener nativeLoadView) {
        new QttNativeAdCardB(context, nativeAd, nativeLoadView);
    }

    @Override
    public void renderGrid(Context context, NativeAd2 nativeAd, NativeRenderListener nativeLoadView) {
        new QttNativeAdCardC(context, nativeAd, nativeLoadView);
    }

    @Override
    public void renderTile(Context context, NativeAd2 nativeAd, NativeRenderListener nativeLoadView) {
        new QttNativeAdCardD(context, nativeAd, nativeLoadView);
    }

    /**
     * renderHalf and renderPanel take a NativeAdInfo instead of a NativeAd2; both bodies are
     * empty, so a call creates no view and leaves the listener untouched.
     */
    @Override
    public void renderHalf(Context context, NativeAdInfo nativeAd, NativeRenderListener nativeLoadView) {

    }

    @Override
    public void renderPanel(Context context, NativeAdInfo nativeAd, NativeRenderListener nativeLoadView) {
    }

    @Override
    public void renderFullScreen(Context context, SplashAdView nativeAd, SplashRenderListener listener) {
        // Full-screen is the one slot fed a SplashAdView and SplashRenderListener, which go to
        // QttSplashAdapter.
        new QttSplashAdapter(context, nativeAd, listener);
    }

    @Override
    public void renderCard(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {
        new TemplateNativeAdapter(context, nativeAd, listener);
    }

    /**
     * Takes a TemplateAdView with a BannerAdListener; the empty body renders nothing and sends no
     * callback.
     */
    @Override
    public void renderImmersive(Context context, TemplateAdView nativeAd, BannerAdListener nativeLoadView) {
    }

    /**
     * Empty body: a portrait request builds no view and gives the listener no callback.
     */
    @Override
    public void renderPortrait(Context context, NativeAd2 nativeAd, NativeRenderListener nativeLoadView) {

    }
}
