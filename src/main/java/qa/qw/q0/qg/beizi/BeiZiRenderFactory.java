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
import app.ad.feed.variant0.FeedAdVariant0A;
import app.ad.feed.variant0.FeedAdVariant0B;
import app.ad.feed.variant8.FeedAdVariant8A;
import app.ad.feed.variant8.FeedAdVariant8B;
import app.ad.feed.variant8.FeedAdVariant8C;
import app.ad.feed.variant8.FeedAdVariant8D;
import app.ad.feed.variant9.FeedAdVariant9A;
import app.ad.feed.variant9.FeedAdVariant9B;
import app.ad.feed.variantA.FeedAdVariantAA;
import app.ad.feed.variantB.FeedAdVariantBA;

// 负责各类广告的渲染工厂
public class BeiZiRenderFactory extends NativeViewFactory {

    // 浮动
    @Override
    public void renderFlow(Context ctx, NativeAd2 ad, NativeRenderListener callback) {
        // Each style maps to one view class. Constructing the view is enough, because the
        // constructor takes the callback that receives the rendered result.
        new FeedAdVariant0A(ctx, ad, callback);
    }
    // 窗口
    @Override
    public void renderPanel(Context ctx, NativeAdInfo ad, NativeRenderListener callback) {

    }
    // 列表
    @Override
    public void renderList(Context ctx, NativeAd2 ad, NativeRenderListener callback) {
        new FeedAdVariant8C(ctx, ad, callback);
    }
    // 格子
    @Override
    public void renderGrid(Context ctx, NativeAd2 ad, NativeRenderListener callback) {
        new FeedAdVariant8A(ctx, ad, callback);
    }
    // 平铺
    @Override
    public void renderTile(Context ctx, NativeAd2 ad, NativeRenderListener callback) {
        new FeedAdVariant8B(ctx, ad, callback);
    }
    // 详情页预览
    @Override
    public void renderPreview(Context ctx, NativeAd2 ad, NativeRenderListener callback) {
        new FeedAdVariant0B(ctx, ad, callback);
    }
    // 纯图
    @Override
    public void renderPortrait(Context ctx, NativeAd2 ad, NativeRenderListener callback) {


    }
    // 半屏
    @Override
    public void renderHalf(Context ctx, NativeAdInfo ad, NativeRenderListener callback) {

    }

    @Override
    public void renderBanner(Context ctx, NativeAd2 ad, NativeRenderListener callback) {
        new FeedAdVariantAA(ctx, ad, callback);
    }

    @Override
    public void renderImmersive(Context ctx, TemplateAdView ad, BannerAdListener callback) {

    }

    @Override
    public void renderVideo(Context ctx, NativeAd2 ad, NativeRenderListener callback) {
        new FeedAdVariant9B(ctx, ad, callback);
    }

    @Override
    public void renderCard(Context ctx, NativeAd2 ad, NativeRenderListener callback) {
        new FeedAdVariant9A(ctx, ad, callback);
    }

    @Override
    public void renderStrip(Context ctx, NativeAd2 ad, NativeRenderListener callback) {
        new FeedAdVariant8D(ctx, ad, callback);
    }

    @Override
    public void renderFullScreen(Context ctx, SplashAdView ad, SplashRenderListener callback) {
        // The full-screen splash reuses a feed variant class that accepts the SplashAdView.
        new FeedAdVariantBA(ctx,ad,callback);
    }
}
