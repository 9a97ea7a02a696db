/*
 * Chooses one Toutiao view adapter for each native render style and builds it with the given
 * context, ad data and render listener. Each method only calls a constructor and keeps no
 * reference to the adapter it builds. The interstitial and overlay styles call the base factory's
 * method first and then build their adapter. The immersive and portrait styles build nothing.
 * Full-screen rendering takes a SplashAdView and a SplashRenderListener. The half and panel styles
 * take a NativeAdInfo rather than a NativeAd2.
 */
package ads.provider.toutiao;

import android.content.Context;

import app.ad.sdk.api.render.banner.BannerAdListener;
import ad.view.callback2.NativeRenderListener;
import app.view.nativead.factory.NativeViewFactory;
import ad.splash.render.SplashRenderListener;
import app.ad.core.model.obj.info.NativeAdInfo;
import app.ad.core.base.NativeAd2;
import app.ad.splash.SplashAdView;
import app.ad.template.TemplateAdView;
import ad.mix.anchor.ChapterEndAnchorAdView;
import app.sdk.ad.platform.toutiao.view.banner.BannerFlowAdapter;
import app.sdk.ad.platform.toutiao.view.banner.BannerPreviewAdapter;
import qa.qw.q0.qg.qp.qt.qc.VivoFeedNativeAdapter;
import app.sdk.ad.platform.toutiao.view.icon.IconCardAdapter;
import app.sdk.ad.platform.toutiao.view.icon.IconVideoAdapter;
import app.sdk.ad.platform.toutiao.view.logo.LogoSmallAdapter;
import app.sdk.ad.platform.toutiao.view.mixture.MixtureGridAdapter;
import app.sdk.ad.platform.toutiao.view.mixture.MixtureHalfAdapter;
import app.sdk.ad.platform.toutiao.view.mixture.MixtureListAdapter;
import app.sdk.ad.platform.toutiao.view.mixture.MixturePanelAdapter;
import app.sdk.ad.platform.toutiao.view.mixture.MixtureStripAdapter;
import app.sdk.ad.platform.toutiao.view.mixture.MixtureTileAdapter;
import qa.qw.q0.qg.qp.qt.qd.PlainNativeAdapter;
import app.ad.core.platform.toutiao.adapter.welfare.ToutiaoWelfareAdapter;
import app.sdk.ad.platform.toutiao.view.single.RenderBannerAdapter;

public class ToutiaoAdAdapter extends NativeViewFactory {

    @Override
    public void renderCard(Context context, NativeAd2 data, NativeRenderListener adView) {
        // The constructor call is the whole effect; the adapter is dropped at once, so any
        // rendering or listener callback has to come from its constructor.
        new IconCardAdapter(context, data, adView);
    }

    @Override
    public void renderFullScreen(Context context, SplashAdView data, SplashRenderListener adView) {
        // This is the only style fed a SplashAdView with a SplashRenderListener, so it cannot take
        // the NativeAd2 objects the other styles receive.
        new VivoFeedNativeAdapter(context, data, adView);
    }

    @Override
    public void renderInterstitial(Context context, NativeAd2 data, NativeRenderListener adView) {
        // The base factory's interstitial handling runs before the adapter is built, so anything
        // it sets up is already in place when the adapter's constructor runs.
        super.renderInterstitial(context, data, adView);
        new PlainNativeAdapter(context, data, adView);
    }

    @Override
    public void renderBanner(Context context, NativeAd2 data, NativeRenderListener adView) {
        new RenderBannerAdapter(context, data, adView);
    }

    /** The welfare shop's ad (layout 426, set by the welfare pool): the ad's own view in a card. */
    @Override
    public void renderCorner(Context context, NativeAd2 data, NativeRenderListener adView) {
        new ToutiaoWelfareAdapter(context, data, adView);
    }

    @Override
    public void renderOverlay(Context context, NativeAd2 data, NativeRenderListener adView) {
        // As with interstitials, the base overlay handling comes first, then the anchor view is
        // constructed with an inferred type argument.
        super.renderOverlay(context, data, adView);
        new ChapterEndAnchorAdView<>(context, data, adView);
    }

    @Override
    public void renderVideo(Context context, NativeAd2 data, NativeRenderListener adView) {
        new IconVideoAdapter(context, data, adView);
    }

    @Override
    public void renderSmall(Context context, NativeAd2 data, NativeRenderListener adView) {
        new LogoSmallAdapter(context, data, adView);
    }

    @Override
    public void renderImmersive(Context context, TemplateAdView data, BannerAdListener adView) {
    }

    @Override
    public void renderPreview(Context context, NativeAd2 data, NativeRenderListener adView) {
        new BannerPreviewAdapter(context,data,adView);
    }

    @Override
    public void renderGrid(Context context, NativeAd2 data, NativeRenderListener adView) {
        new MixtureGridAdapter(context,data,adView);
    }

    @Override
    public void renderHalf(Context context, NativeAdInfo nativeAdInfo, NativeRenderListener adRenderListener) {
        // Takes the NativeAdInfo interface instead of NativeAd2; ToutiaoNativeAd implements both,
        // so one loaded ad can reach either kind of method.
        new MixtureHalfAdapter(context, nativeAdInfo, adRenderListener);
    }

    @Override
    public void renderList(Context context, NativeAd2 data, NativeRenderListener adView) {
        new MixtureListAdapter(context,data,adView);
    }

    @Override
    public void renderFlow(Context context, NativeAd2 data, NativeRenderListener adView) {
        new BannerFlowAdapter(context,data,adView);
    }

    @Override
    public void renderPanel(Context context, NativeAdInfo nativeAdInfo, NativeRenderListener adRenderListener) {
        new MixturePanelAdapter(context,nativeAdInfo,adRenderListener);
    }

    @Override
    public void renderPortrait(Context context, NativeAd2 nativeAd2, NativeRenderListener adRenderListener) {

    }

    @Override
    public void renderTile(Context context, NativeAd2 data, NativeRenderListener adView) {
        new MixtureTileAdapter(context,data,adView);
    }

    @Override
    public void renderStrip(Context context, NativeAd2 data, NativeRenderListener adView) {
        new MixtureStripAdapter(context,data,adView);
    }


}
