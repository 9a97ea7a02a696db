package app.ad.core.base.view.template;

import app.ad.template.TemplateAdListener;
import app.view.nativead.NativeView;

/**
 * The view of a template ad as the host sees it: a native view whose ad events go to the
 * listener given here.
 */
public interface TemplateAdViewApi extends NativeView {

    void setListener(TemplateAdListener listener);

    default void setTemplateListener(TemplateAdListener listener) {
        setListener(listener);
    }
}
