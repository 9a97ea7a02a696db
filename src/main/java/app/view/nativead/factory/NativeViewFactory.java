/*
 * Maps the numeric layout code carried by an ad to a rendering call. bindNativeAd reads
 * ad.getLayout(), casts the ad and listener to the types the chosen method takes, and calls one
 * overridable render or create method, while createAdapter picks a multi-ad layout class for a
 * list of ads. The render methods are empty hooks; the create methods and the bookshelf cover case
 * build concrete style views directly, and codes with no case do nothing. A subclass decides which
 * layouts draw by overriding hooks, and rendersCarousel lets callers test for one such override.
 */
package app.view.nativead.factory;

import android.content.Context;

import java.util.List;

import ad.mix.bookshelf.BookShelfCoverTemplate;
import app.sdk.ads.mix.template.style.dual.CardStyleView;
import app.sdk.ads.mix.template.style.dual.FeedStyleView;
import app.sdk.ads.mix.template.style.dual.LandscapeStyleView;
import app.sdk.ads.mix.template.style.dual.PortraitStyleView;
import app.sdk.ads.mix.template.style.screen.SplashStyleView;
import app.ad.core.base.NativeAd2;
import ad.model.core.render.AdRenderable;
import app.ad.core.model.obj.info.NativeAdInfo;
import app.ad.splash.SplashAdView;
import app.ad.template.TemplateAdView;
import app.ad.sdk.api.render.banner.BannerAdListener;
import app.view.nativead.base.ViewMarker;
import ad.view.callback2.NativeRenderListener;
import ad.layout.LayoutListener;
import ad.splash.render.SplashRenderListener;
import welfare.layout.banner.DualBannerLayout;
import welfare.layout.multi.AcrossDualLayout;
import welfare.layout.multi.FourSpellLayout;
import welfare.layout.multi.MixtureThreeLeftLayout;
import welfare.layout.multi.MixtureThreeRightLayout;
import welfare.layout.multi.SixSpellLayout;
import welfare.layout.multi.VerticalDualLayout;

/**
 * Renders ads by layout code. Each ad platform overrides the render methods of the layouts it
 * supports; the others do nothing, and their listener is not called.
 */
public abstract class NativeViewFactory {
    /**
     * Takes a TemplateAdView and BannerAdListener; no case in bindNativeAd reaches it or
     * renderIcon, so these two run only when called directly.
     */
    public void renderImmersive(Context context, TemplateAdView templateAd, BannerAdListener listener) {
    }

    public void renderCard(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {
    }

    public void renderFullScreen(Context context, SplashAdView splashAd, SplashRenderListener listener) {
    }

    public void renderInterstitial(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {
    }

    public void renderOverlay(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {
    }

    public void renderList(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {
    }

    public void renderGrid(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {
    }

    public void renderBanner(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {
    }

    public void renderPortrait(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {
    }

    /**
     * Takes NativeAdInfo rather than NativeAd2, as renderHalf does; bindNativeAd casts to
     * NativeAdInfo for layout 407 and for style 64 in layouts 405, 406 and 419.
     */
    public void renderPanel(Context context, NativeAdInfo nativeAd, NativeRenderListener listener) {
    }

    public void renderVideo(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {
    }

    public void renderHalf(Context context, NativeAdInfo nativeAd, NativeRenderListener listener) {
    }

    public void renderTile(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {
    }

    public void renderStrip(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {
    }

    public void renderFlow(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {
    }

    public void renderPreview(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {
    }

    public void renderPopup(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {
    }

    public void renderCarousel(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {
    }

    /** Whether the platform writes renderCarousel (layout 901, the shelf's ad row); the others draw nothing there. */
    public boolean rendersCarousel() {
        // getMethod returns the most-derived public declaration, so the declaring class differs
        // from this base exactly when some class in the chain overrides renderCarousel, even with
        // an override that only calls super.
        try {
            return getClass().getMethod("renderCarousel", Context.class, NativeAd2.class, NativeRenderListener.class)
                    .getDeclaringClass() != NativeViewFactory.class;
        } catch (NoSuchMethodException e) {
            // This base declares the method public, so getMethod on any subclass finds it; the
            // catch only satisfies the checked exception.
            return false;
        }
    }

    public void renderDialog(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {
    }

    public void renderCorner(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {
    }

    public void renderBottom(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {
    }

    public void renderTop(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {

    }

    public void renderFloating(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {
    }

    public void renderSmall(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {
    }

    /** The icon-only style; platforms without one leave it empty. */
    public void renderIcon(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {
    }

    public void renderLarge(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {
    }

    /**
     * Unlike the render hooks, the create methods have a default body that constructs a style
     * view. The instance is not kept, so its outcome reaches the caller only through the listener
     * or the constructor's own side effects; subclasses may still override these.
     */
    public void createCardStyle(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {
        new CardStyleView<>(context, nativeAd, listener);
    }

    public void createFeedStyle(Context context, NativeAd2 nativeAd, NativeRenderListener listener) {
        new FeedStyleView(context, nativeAd, listener);
    }

    /**
     * The portrait, landscape and splash styles take a TemplateAdView with a BannerAdListener, so
     * bindNativeAd casts both for codes 420, 421 and 305.
     */
    public void createPortraitStyle(Context context, TemplateAdView nativeAd, BannerAdListener listener) {
        new PortraitStyleView(context, nativeAd, listener);
    }

    public void createLandscapeStyle(Context context, TemplateAdView nativeAd, BannerAdListener listener) {
        new LandscapeStyleView(context, nativeAd, listener);
    }

    public void createSplashStyle(Context context, TemplateAdView nativeAd, BannerAdListener listener) {
        new SplashStyleView(context, nativeAd, listener);
    }


    /**
     * Only the layout code, and for codes 405, 406 and 419 also the ad style and child index,
     * choose the target. The casts assume the caller paired each code with matching ad and
     * listener types; otherwise a ClassCastException is thrown before any rendering starts.
     */
    public <Ad extends AdRenderable, T extends ViewMarker> void bindNativeAd(Context context, Ad ad, T listener) {
        switch (ad.getLayout()) {
            case 230:
            case 232: {
                renderCard(context, (NativeAd2) ad, (NativeRenderListener) listener);
                break;
            }
            case 200: {
                renderPreview(context, (NativeAd2) ad, (NativeRenderListener) listener);

                break;
            }
            case 700: {
                renderVideo(context, (NativeAd2) ad, (NativeRenderListener) listener);

                break;
            }
            // Three codes go to the full-screen hook, the only case that casts to SplashAdView and
            // SplashRenderListener.
            case 100:
            case 101:
            case 408: {
                renderFullScreen(context, (SplashAdView) ad, (SplashRenderListener) listener);
                break;
            }
            case 302: {
                renderBanner(context, (NativeAd2) ad, (NativeRenderListener) listener);
                break;
            }
            case 301: {
                renderPopup(context, (NativeAd2) ad, (NativeRenderListener) listener);
                break;
            }
            case 407: {
                renderPanel(context, (NativeAdInfo) ad, (NativeRenderListener) listener);
                break;
            }
            case 900: {
                renderFlow(context, (NativeAd2) ad, (NativeRenderListener) listener);
                break;
            }
            case 402:
            case 425: {
                renderList(context, (NativeAd2) ad, (NativeRenderListener) listener);
                break;
            }
            case 405: {
                // Style 64 selects the half layout, which takes a NativeAdInfo; any other style
                // gets the strip layout. Example: layout 405 with style 64 calls renderHalf, with
                // style 0 renderStrip.
                if (ad.getAdData().getAdStyle() == 64) {
                    renderHalf(context, (NativeAdInfo) ad, (NativeRenderListener) listener);
                } else {
                    renderStrip(context, (NativeAd2) ad, (NativeRenderListener) listener);
                }
                break;
            }
            case 419: {
                // In the 419 group only child index 1 takes the half-or-strip choice, by the same
                // style-64 test; every other index becomes a tile. Example: child 1 with style 64
                // goes to renderHalf, child 0 or 2 to renderTile.
                if (ad.getChildrenIndex() == 1) {
                    if (ad.getAdData().getAdStyle() == 64) {
                        renderHalf(context, (NativeAdInfo) ad, (NativeRenderListener) listener);
                    } else {
                        renderStrip(context, (NativeAd2) ad, (NativeRenderListener) listener);
                    }
                } else {
                    renderTile(context, (NativeAd2) ad, (NativeRenderListener) listener);
                }
                break;
            }
            // Codes 416 and 417 render every child as a tile, with no index or style test.
            case 416:
            case 417: {
                renderTile(context, (NativeAd2) ad, (NativeRenderListener) listener);
                break;
            }
            case 406: {
                // Mirrors 419 but with the half-or-strip slot at child index 0, so the first child
                // gets that choice and the rest become tiles.
                if (ad.getChildrenIndex() == 0) {
                    if (ad.getAdData().getAdStyle() == 64) {
                        renderHalf(context, (NativeAdInfo) ad, (NativeRenderListener) listener);
                    } else {
                        renderStrip(context, (NativeAd2) ad, (NativeRenderListener) listener);
                    }
                } else {
                    renderTile(context, (NativeAd2) ad, (NativeRenderListener) listener);
                }

                break;
            }
            case 404: {
                renderPortrait(context, (NativeAd2) ad, (NativeRenderListener) listener);
                break;
            }
            case 202: {
                renderGrid(context, (NativeAd2) ad, (NativeRenderListener) listener);
                break;
            }
            case 501: {
                renderOverlay(context, (NativeAd2) ad, (NativeRenderListener) listener);
                break;
            }
            // Codes 418 and 422 reach the create methods, which build a view even in a factory
            // that overrides nothing.
            case 418: {
                createCardStyle(context, (NativeAd2) ad, (NativeRenderListener) listener);
                break;
            }
            case 422: {
                createFeedStyle(context, (NativeAd2) ad, (NativeRenderListener) listener);
                break;
            }
            case 420: {
                createPortraitStyle(context, (TemplateAdView) ad, (BannerAdListener) listener);
                break;
            }
            case 421: {
                createLandscapeStyle(context, (TemplateAdView) ad, (BannerAdListener) listener);
                break;
            }
            case 305: {
                createSplashStyle(context, (TemplateAdView) ad, (BannerAdListener) listener);
                break;
            }
            case 201: {
                // Code 201 constructs the bookshelf cover template inline, so unlike the other
                // codes a subclass cannot replace it by overriding a method.
                new BookShelfCoverTemplate(context, (TemplateAdView) ad, (BannerAdListener) listener);
                break;
            }
            case 5001: {
                renderTop(context, (NativeAd2) ad, (NativeRenderListener) listener);
                break;
            }
            case 5002: {
                renderBottom(context, (NativeAd2) ad, (NativeRenderListener) listener);
                break;
            }
            case 5003: {
                renderSmall(context, (NativeAd2) ad, (NativeRenderListener) listener);
                break;
            }
            case 5004: {
                renderLarge(context, (NativeAd2) ad, (NativeRenderListener) listener);
                break;
            }
            case 423: {
                renderDialog(context, (NativeAd2) ad, (NativeRenderListener) listener);
                break;
            }
            // A subclass without an override leaves this call empty, which rendersCarousel lets
            // callers detect beforehand.
            case 901: {
                renderCarousel(context, (NativeAd2) ad, (NativeRenderListener) listener);
                break;
            }
            case 5005: {
                renderFloating(context, (NativeAd2) ad, (NativeRenderListener) listener);
                break;
            }
            case 424: {
                renderInterstitial(context, (NativeAd2) ad, (NativeRenderListener) listener);
                break;
            }
            case 426: {
                renderCorner(context, (NativeAd2) ad, (NativeRenderListener) listener);
                break;
            }

            // Any code not listed, such as 0, ends here without rendering or calling the listener.
            default:
                break;
        }
    }

    /**
     * Static, so no platform override applies: the view type alone picks a layout class for the
     * whole list of ads, and the layout object is not kept, so results can only come back through
     * the listener or construction side effects. The same codes appear in bindNativeAd, where each
     * renders one ad.
     */
    public static void createAdapter(Context context, int viewType, List<NativeAd2> adList, LayoutListener listener) {
        switch (viewType) {
            case 302: {
                new DualBannerLayout(context, adList, listener);
                break;
            }
            case 416: {
                new FourSpellLayout(context, adList, listener);
                break;
            }
            case 417: {
                new SixSpellLayout(context, adList, listener);
                break;
            }
            case 406: {
                new MixtureThreeLeftLayout(context, adList, listener);
                break;
            }
            case 419: {
                new MixtureThreeRightLayout(context, adList, listener);
                break;
            }
            case 404: {
                new VerticalDualLayout(context, adList, listener);
                break;
            }
            case 405: {
                new AcrossDualLayout(context, adList, listener);
                break;
            }

            // Other view types construct nothing and leave the listener uncalled.
            default:
                break;
        }
    }
}
