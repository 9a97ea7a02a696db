/*
 * Maps each display slot the framework asks for to one shared render class. Each filled render
 * method constructs that class with the context, ad and listener. The new instance is neither
 * stored nor returned, so any work it does happens during construction and through the listener.
 * The panel, portrait, half and immersive slots have empty bodies, so this class builds no view
 * for them.
 */
package qa.qw.q0.qg.beizi;

import android.content.Context;

import app.ad.core.base.NativeAd2;
import app.ad.core.model.obj.info.NativeAdInfo;
import app.ad.splash.SplashAdView;
import app.ad.template.TemplateAdView;
import app.ad.sdk.api.render.banner.BannerAdListener;
import app.view.nativead.factory.NativeViewFactory;
import ad.view.callback2.NativeRenderListener;
import ad.splash.render.SplashRenderListener;
import app.ad.sdk.partner.common.render.single.NormalBannerFeedAd;
import app.ad.sdk.partner.common.render.single.DualBannerFeedAd;
import app.ad.sdk.partner.common.render.dual.DualAcrossScreenFeedAd;
import app.ad.sdk.partner.common.render.dual.AcrossFeedAd;
import app.ad.sdk.partner.common.render.dual.HighLightScreenFeedAd;
import app.ad.sdk.partner.common.render.dual.MixScreenDualVerticalFeedAd;
import app.ad.sdk.partner.common.render.bookshelf.BookShelfCoverFeedAd;
import app.ad.sdk.partner.common.render.bookshelf.BookShelfListFeedAd;
import app.ad.sdk.partner.common.render.signin.SignInFeedAd;
import app.ad.sdk.partner.common.render.splash.SplashMixAd;

// 负责各类广告的渲染工厂
public class BeiZiRenderFactory extends NativeViewFactory {

    // 浮动
    @Override
    public void renderFlow(Context ctx, NativeAd2 ad, NativeRenderListener callback) {
        // This slot receives a NativeAd2, unlike the panel and half slots, which receive a
        // NativeAdInfo and are left empty.
        new NormalBannerFeedAd(ctx, ad, callback);
    }
    // 窗口
    @Override
    public void renderPanel(Context ctx, NativeAdInfo ad, NativeRenderListener callback) {

    }
    // 列表
    @Override
    public void renderList(Context ctx, NativeAd2 ad, NativeRenderListener callback) {
        new HighLightScreenFeedAd(ctx, ad, callback);
    }
    // 格子
    @Override
    public void renderGrid(Context ctx, NativeAd2 ad, NativeRenderListener callback) {
        // Grid cells use the dual across-screen layout, while the tile slot below uses the single
        // across layout.
        new DualAcrossScreenFeedAd(ctx, ad, callback);
    }
    // 平铺
    @Override
    public void renderTile(Context ctx, NativeAd2 ad, NativeRenderListener callback) {
        new AcrossFeedAd(ctx, ad, callback);
    }
    // 详情页预览
    @Override
    public void renderPreview(Context ctx, NativeAd2 ad, NativeRenderListener callback) {
        new DualBannerFeedAd(ctx, ad, callback);
    }
    // 纯图
    @Override
    public void renderPortrait(Context ctx, NativeAd2 ad, NativeRenderListener callback) {


    }
    // 半屏
    @Override
    public void renderHalf(Context ctx, NativeAdInfo ad, NativeRenderListener callback) {

    }

    /**
     * The banner slot is served by the sign-in card layout.
     */
    @Override
    public void renderBanner(Context ctx, NativeAd2 ad, NativeRenderListener callback) {
        new SignInFeedAd(ctx, ad, callback);
    }

    /**
     * Immersive requests carry a TemplateAdView and a BannerAdListener but nothing is rendered for
     * them, so this method calls no listener.
     */
    @Override
    public void renderImmersive(Context ctx, TemplateAdView ad, BannerAdListener callback) {

    }

    /**
     * The video slot is filled with the bookshelf list layout.
     */
    @Override
    public void renderVideo(Context ctx, NativeAd2 ad, NativeRenderListener callback) {
        new BookShelfListFeedAd(ctx, ad, callback);
    }

    @Override
    public void renderCard(Context ctx, NativeAd2 ad, NativeRenderListener callback) {
        new BookShelfCoverFeedAd(ctx, ad, callback);
    }

    @Override
    public void renderStrip(Context ctx, NativeAd2 ad, NativeRenderListener callback) {
        new MixScreenDualVerticalFeedAd(ctx, ad, callback);
    }

    /**
     * Full-screen requests take a SplashAdView and a SplashRenderListener instead of the NativeAd2
     * and NativeRenderListener used by most other slots.
     */
    @Override
    public void renderFullScreen(Context ctx, SplashAdView ad, SplashRenderListener callback) {
        // The full-screen splash reuses a feed variant class that accepts the SplashAdView.
        new SplashMixAd(ctx,ad,callback);
    }
}
