/*
 * Chooses the concrete Galtedor view class for each render slot defined by the base
 * NativeViewFactory. Every filled-in method builds a new view from the context, ad data and
 * listener and keeps no reference to it. The factory therefore carries no state between calls.
 * Slots that take NativeAd2 get native views, while renderFullScreen takes SplashAdView data and a
 * SplashRenderListener instead.
 */
package app.ad.galtedor;

import android.content.Context;

import app.ad.core.model.obj.info.NativeAdInfo;
import app.ad.core.base.NativeAd2;
import app.ad.splash.SplashAdView;
import app.ad.template.TemplateAdView;
import app.ad.sdk.api.render.banner.BannerAdListener;
import app.view.nativead.factory.NativeViewFactory;
import ad.view.callback2.NativeRenderListener;
import ad.splash.render.SplashRenderListener;
import app.ad.core.platform.galtedor.render.card.FeedGridAdView;
import app.ad.core.platform.galtedor.render.card.FeedListAdView;
import app.ad.core.platform.galtedor.render.card.FeedStripAdView;
import app.ad.core.platform.galtedor.render.card.FeedTileAdView;
import app.ad.core.platform.galtedor.render.draw.ExpressFullScreenAdView;
import app.ad.core.platform.galtedor.render.feed.GaltedorFlowAdView;
import app.ad.core.platform.galtedor.render.feed.GaltedorPreviewAdView;
import app.ad.core.platform.galtedor.render.icon.DrawBannerAdView;
import app.ad.core.platform.galtedor.render.small.SplashCardAdView;
import app.ad.core.platform.galtedor.render.small.SplashVideoAdView;

/**
 * Maps each template slot to a Galtedor view. Creating the view is the whole render step; nothing
 * is returned, so the view must attach or report through the listener itself.
 */
public class GaltedorTemplateFactory extends NativeViewFactory {
    @Override
    public void renderCard(Context context,
                           NativeAd2 data,
                           NativeRenderListener listener) {
        // The card slot uses a view from the small render package, the same package that supplies
        // the video slot's view.
        new SplashCardAdView(context, data, listener);
    }

    @Override
    public void renderFullScreen(Context context,
                                 SplashAdView data,
                                 SplashRenderListener listener) {
        // The only slot here fed SplashAdView data; it is rendered by the express view from the
        // draw package.
        new ExpressFullScreenAdView(context, data, listener);
    }

    @Override
    public void renderPortrait(Context context, NativeAd2 data, NativeRenderListener listener) {}

    @Override
    public void renderImmersive(Context context, TemplateAdView data, BannerAdListener listener) {}

    @Override
    public void renderHalf(Context context, NativeAdInfo data, NativeRenderListener listener) {}

    @Override
    public void renderBanner(Context context,
                             NativeAd2 data,
                             NativeRenderListener listener) {
        // The banner slot is served by the view from the icon render package.
        new DrawBannerAdView(context, data, listener);
    }

    @Override
    public void renderVideo(Context context,
                            NativeAd2 data,
                            NativeRenderListener listener) {
        // The video slot maps to SplashVideoAdView from the small package.
        new SplashVideoAdView(context, data, listener);
    }

    @Override
    public void renderPanel(Context context, NativeAdInfo data, NativeRenderListener listener) {}


    @Override
    public void renderPreview(Context context,
                              NativeAd2 data,
                              NativeRenderListener listener) {
        // The preview and flow slots both come from the feed render package.
        new GaltedorPreviewAdView(context, data, listener);
    }

    @Override
    public void renderGrid(Context context,
                           NativeAd2 data,
                           NativeRenderListener listener) {
        // The grid slot maps to the card-package view of the matching name.
        new FeedGridAdView(context, data, listener);
    }

    @Override
    public void renderList(Context context,
                           NativeAd2 data,
                           NativeRenderListener listener) {
        // The list slot maps to its card-package counterpart.
        new FeedListAdView(context, data, listener);
    }

    @Override
    public void renderFlow(Context context,
                           NativeAd2 data,
                           NativeRenderListener listener) {
        new GaltedorFlowAdView(context, data, listener);
    }

    @Override
    public void renderTile(Context context,
                           NativeAd2 data,
                           NativeRenderListener listener) {
        // The tile slot maps to its card-package counterpart.
        new FeedTileAdView(context, data, listener);
    }

    @Override
    public void renderStrip(Context context,
                            NativeAd2 data,
                            NativeRenderListener listener) {
        // The strip slot maps to the last card-package view, matching by name like grid, list and
        // tile.
        new FeedStripAdView(context, data, listener);
    }
}
