/*
 * A template-specific subtype of AdResponseListener that TemplateAd forwards its callbacks to.
 */
package app.ad.template;

import ad.model.core.AdResponseListener;

public interface TemplateAdListener extends AdResponseListener {
}
