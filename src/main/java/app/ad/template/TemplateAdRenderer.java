/*
 * Callback interface that receives a TemplateAdView to bind, in addition to the callbacks from
 * AdListener2.
 */
package app.ad.template;

import app.ad.core.AdListener2;

public interface TemplateAdRenderer extends AdListener2 {
    void bindTemplate(TemplateAdView adView);
}
