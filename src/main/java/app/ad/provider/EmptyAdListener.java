/*
 * Implements every NativeViewFactory render hook as a no-op. Whatever ad object and listener are
 * passed in, nothing is drawn, no view is built and no callback is made. AdProvider installs an
 * instance as the factory of each PopupAdWrapper it creates, so this class gives those ads no
 * rendering. The hooks take different ad types: most take NativeAd2, the full-screen hook takes a
 * SplashAdView with a SplashRenderListener, the half and panel hooks take a NativeAdInfo, and the
 * immersive hook takes a TemplateAdView with a BannerAdListener.
 */
package app.ad.provider;

import android.content.Context;

import app.ad.core.model.obj.info.NativeAdInfo;
import app.ad.core.base.NativeAd2;
import app.ad.splash.SplashAdView;
import app.ad.template.TemplateAdView;
import app.ad.sdk.api.render.banner.BannerAdListener;
import ad.view.callback2.NativeRenderListener;
import app.view.nativead.factory.NativeViewFactory;
import ad.splash.render.SplashRenderListener;

public class EmptyAdListener extends NativeViewFactory {
    @Override
    public void renderList(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {

    }

    @Override
    public void renderTile(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {

    }

    @Override
    public void renderGrid(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {

    }

    @Override
    public void renderFlow(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {

    }

    @Override
    public void renderStrip(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {

    }

    @Override
    public void renderBanner(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {

    }

    @Override
    public void renderPortrait(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {

    }

    @Override
    public void renderFullScreen(Context context, SplashAdView nativeAd, SplashRenderListener listener) {

    }

    @Override
    public void renderPreview(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {

    }

    @Override
    public void renderHalf(Context context, NativeAdInfo nativeAd, NativeRenderListener listener) {

    }

    @Override
    public void renderPanel(Context context, NativeAdInfo nativeAd, NativeRenderListener listener) {

    }

    @Override
    public void renderImmersive(Context context, TemplateAdView nativeAd, BannerAdListener listener) {

    }

    @Override
    public void renderCard(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {

    }

    @Override
    public void renderVideo(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {

    }
}
