/*
 * Maps each render slot of NativeViewFactory to a concrete ad view class. Each slot with a body
 * casts the incoming ad and constructs a view with the context and listener. The new object is not
 * kept, so anything it does must happen inside its constructor. A cast to a type the ad does not
 * implement throws ClassCastException before any view is built. Four slots have empty bodies, so
 * they render nothing and never call their listener.
 */
package app.ad.platform;

import android.content.Context;

import app.ad.core.model.obj.info.NativeAdInfo;
import app.ad.core.base.NativeAd2;
import app.ad.splash.SplashAdView;
import app.ad.template.TemplateAdView;
import app.view.nativead.factory.NativeViewFactory;
import ad.view.callback2.NativeRenderListener;
import ad.splash.render.SplashRenderListener;
import app.ad.sdk.api.render.banner.BannerAdListener;
import app.ad.feed.api.FeedAd;
import app.ad.feed.api.FeedAdMetrics;
import app.ads.render.logo.LogoRenderer;
import app.ads.render.logo.PlainShakeLogoRenderer;
import app.ads.render.logo.ShakeLogoRenderer;
import app.ads.render.logoonly.LogoOnlyRenderer;
import app.ads.render.logoonly.LogoOnlyRendererAlt;
import app.ad.sdk.platform.partner.view.signin.NativeLogoAdView;
import app.module.ad.platform.feed.screen.plain.PlainScreenAd;
import app.module.ad.platform.feed.screen.variant.LogoAdView;
import app.module.ad.platform.feed.screen.variant.LogoBottomAdView;
import app.module.ad.platform.feed.screen.variant.LogoCornerAdView;
import app.module.ad.platform.feed.screen.variant.ShakeScreenAd;
import app.module.ad.platform.feed.screen.variant.SignInScreenAd;
import app.module.ad.platform.feed.screen.variant.TakeBoxScreenAd;
import app.module.ad.platform.feed.screen.variant.VipScreenAd;
import app.ad.sdk.platform.partner.view.splash.NativeSimpleAdView;

public class NativeAdLoaderFactory extends NativeViewFactory {

    @Override
    public void renderCard(Context context, NativeAd2 nativeAd, NativeRenderListener callback) {
      // Casts to FeedAdMetrics, as most slots here do.
      new LogoOnlyRenderer(context, (FeedAdMetrics) nativeAd, callback);
    }

  @Override
  public void renderFullScreen(Context context, SplashAdView ad, SplashRenderListener listener) {
    // The only slot that passes its ad through without a cast, because it already receives a
    // SplashAdView.
    new NativeSimpleAdView(context, ad, listener);
  }

    @Override
    public void renderBanner(Context context, NativeAd2 nativeAd, NativeRenderListener callback) {
        new NativeLogoAdView(context, (FeedAdMetrics) nativeAd, callback);
    }

  @Override
  public void renderVideo(Context context, NativeAd2 ad, NativeRenderListener listener) {
    new LogoOnlyRendererAlt(context, (FeedAdMetrics) ad, listener);
  }

  @Override
  public void renderPortrait(Context context, NativeAd2 ad, NativeRenderListener listener) {
    // Casts to FeedAd rather than FeedAdMetrics, so an ad routed here must be of that other type.
    new PlainScreenAd(context, (FeedAd) ad, listener);
  }

  @Override
  public void renderDialog(Context context, NativeAd2 ad, NativeRenderListener listener) {
    // The diamond lets the compiler infer the view's type argument from the FeedAdMetrics it
    // receives.
    new SignInScreenAd<>(context, (FeedAdMetrics) ad, listener);
  }

  @Override
  public void renderTop(Context context, NativeAd2 ad, NativeRenderListener listener) {
    new VipScreenAd<>(context, (FeedAdMetrics) ad, listener);

  }

  @Override
  public void renderFloating(Context context, NativeAd2 ad, NativeRenderListener listener) {
    new TakeBoxScreenAd<>(context, (FeedAdMetrics) ad, listener);
  }

  @Override
  public void renderPopup(Context context, NativeAd2 ad, NativeRenderListener listener) {
    // Layout 301, the page banner's reward banner (BannerRewardAd): its config's banner image. Drawn
    // into the banner, it records its show (its slot's show), which no SDK reports for it.
    new LogoRenderer(context, (FeedAdMetrics) ad, listener);
    // After the renderer is built, addView is called on the ad itself with null. renderLarge
    // builds the same LogoRenderer without this call, and that is the only difference between the
    // two slots.
    ad.addView(null);
  }

  @Override
  public void renderLarge(Context context, NativeAd2 ad, NativeRenderListener listener) {
    new LogoRenderer(context, (FeedAdMetrics) ad, listener);
  }

  @Override
  public void renderPreview(Context context, NativeAd2 ad, NativeRenderListener listener) {
    // The preview slot uses the shake variant of the logo renderer, while renderFlow uses the
    // plain shake variant.
    new ShakeLogoRenderer(context, (FeedAdMetrics) ad, listener);
  }

  @Override
  public void renderGrid(Context context, NativeAd2 nativeAd, NativeRenderListener callback) {
    new LogoAdView(context, (FeedAdMetrics) nativeAd, callback);
  }

  @Override
  public void renderList(Context context, NativeAd2 ad, NativeRenderListener listener) {
    new ShakeScreenAd(context, (FeedAdMetrics) ad, listener);
  }

  @Override
  public void renderFlow(Context context, NativeAd2 ad, NativeRenderListener listener) {
    new PlainShakeLogoRenderer(context, (FeedAdMetrics) ad, listener);
  }

  @Override
  public void renderCorner(Context context, NativeAd2 nativeAd, NativeRenderListener callback) {
  }

  @Override
  public void renderTile(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {
    // Tile, strip and grid each use a different logo view variant, so changing one of them does
    // not affect the other slots.
    new LogoCornerAdView(context, (FeedAdMetrics) nativeAd, listener);
  }

  @Override
  public void renderStrip(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {
    new LogoBottomAdView(context, (FeedAdMetrics) nativeAd, listener);
  }

  @Override
  public void renderHalf(Context context, NativeAdInfo nativeAd, NativeRenderListener listener) {
    // Takes a NativeAdInfo rather than a NativeAd2, but casts it to FeedAdMetrics and builds the
    // same LogoBottomAdView as renderStrip.
    new LogoBottomAdView(context, (FeedAdMetrics) nativeAd, listener);
  }

  @Override
  public void renderBottom(Context context, NativeAd2 nativeAd, NativeRenderListener callback) {
  }

  @Override
  public void renderPanel(Context context, NativeAdInfo nativeAdInfo, NativeRenderListener nativeRenderListener) {
  }

  @Override
  public void renderImmersive(Context context, TemplateAdView nativeAd, BannerAdListener listener) {
  }
}
