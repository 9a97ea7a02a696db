/*
 * One-shot layout listener that SplashTemplate.initView attaches to clickMessageContainer; on the
 * first global layout it unregisters itself and does nothing else.
 */
package app.ad.splash5;

import android.view.ViewTreeObserver;

public final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final SplashTemplate template;

    public GlobalLayoutListener(SplashTemplate splashTemplate) {
        this.template = splashTemplate;
    }

    @Override
    public final void onGlobalLayout() {
        template.clickMessageContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
