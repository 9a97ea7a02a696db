/*
 * Maps each render style to one Kuaishou view class. Every render method that has a body builds
 * the matching card, feed, icon, small-media or draw view from the same context, ad and listener
 * it was given. None of them keeps or returns that view, so any result reaches the caller only
 * through the listener that the view receives. KuaishouSdkProvider.createProvider returns a new
 * instance of this factory.
 */
package ad.vendor.kuaishou;

import android.content.Context;

import app.ad.core.model.obj.info.NativeAdInfo;
import app.ad.core.base.NativeAd2;
import app.ad.splash.SplashAdView;
import app.ad.template.TemplateAdView;
import app.ad.sdk.api.render.banner.BannerAdListener;
import app.view.nativead.factory.NativeViewFactory;
import ad.view.callback2.NativeRenderListener;
import ad.splash.render.SplashRenderListener;
import app.ad.kuaishou.card.KsCardRowView;
import app.ad.kuaishou.card.KsCardSplitView;
import app.ad.kuaishou.card.KsCardStackView;
import app.ad.kuaishou.card.KsCardTripleView;
import app.ad.kuaishou.draw.KsDrawView;
import app.ad.kuaishou.feed.KsFeedImageView;
import app.ad.kuaishou.feed.KsFeedVideoView;
import app.ad.kuaishou.icon.KsIconView;
import app.ad.kuaishou.small.KsSmallImageView;
import app.ad.kuaishou.small.KsSmallVideoView;

public class KuaishouAdFactory extends NativeViewFactory {
    /**
     * The body is empty, so an immersive template request builds no view and the banner listener
     * is not called from here; renderPortrait, renderHalf and renderPanel are empty in the same
     * way.
     */
    @Override
    public void renderImmersive(Context context, TemplateAdView nativeAd, BannerAdListener callback) {
    }

    @Override
    public void renderPortrait(Context context, NativeAd2 nativeAd, NativeRenderListener callback) {

    }

    @Override
    public void renderCard(Context context, NativeAd2 nativeAd, NativeRenderListener callback) {
        // The card style is drawn with the small-video view; the view object is dropped after
        // construction, and the listener is its only link back.
        new KsSmallVideoView(context, nativeAd, callback);
    }

    @Override
    public void renderFullScreen(Context context, SplashAdView nativeAd, SplashRenderListener callback) {
        // This is the only render method here that takes a splash ad and a splash listener instead
        // of a native ad; it builds the draw view.
        new KsDrawView(context, nativeAd, callback);
    }

    @Override
    public void renderHalf(Context context, NativeAdInfo nativeAd, NativeRenderListener callback) {

    }

    @Override
    public void renderBanner(Context context, NativeAd2 nativeAd, NativeRenderListener callback) {
        // The banner style is drawn with the icon view.
        new KsIconView(context, nativeAd, callback);
    }

    @Override
    public void renderPanel(Context context, NativeAdInfo nativeAd, NativeRenderListener callback) {

    }

    @Override
    public void renderVideo(Context context, NativeAd2 nativeAd, NativeRenderListener callback) {
        // The video style is drawn with the small-image view, not a video view.
        new KsSmallImageView(context, nativeAd, callback);
    }

    @Override
    public void renderPreview(Context context, NativeAd2 nativeAd, NativeRenderListener callback) {
        new KsFeedImageView(context, nativeAd, callback);
    }

    @Override
    public void renderGrid(Context context, NativeAd2 nativeAd, NativeRenderListener callback) {
        new KsCardTripleView(context, nativeAd, callback);
    }

    @Override
    public void renderList(Context context, NativeAd2 nativeAd, NativeRenderListener callback) {
        new KsCardRowView(context, nativeAd, callback);
    }

    @Override
    public void renderFlow(Context context, NativeAd2 nativeAd, NativeRenderListener callback) {
        new KsFeedVideoView(context, nativeAd, callback);
    }

    @Override
    public void renderTile(Context context, NativeAd2 nativeAd, NativeRenderListener callback) {
        new KsCardSplitView(context, nativeAd, callback);
    }

    @Override
    public void renderStrip(Context context, NativeAd2 nativeAd, NativeRenderListener callback) {
        new KsCardStackView(context, nativeAd, callback);
    }
}
