package app.ad.sdk.api.render.banner;

import app.ad.core.base.view.template.TemplateAdViewApi;
import app.view.nativead.base.ViewMarker;

/**
 * Receives the view built for a template (banner) ad, once it is rendered.
 */
public interface BannerAdListener extends ViewMarker {

    void onBannerRendered(TemplateAdViewApi view);
}
