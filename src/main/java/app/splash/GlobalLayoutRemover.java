/*
 * Unregisters itself from the view's tree observer on the first global layout callback, so it acts
 * once and does no other work.
 */
package app.splash;

import android.view.View;
import android.view.ViewTreeObserver;

public final class GlobalLayoutRemover implements ViewTreeObserver.OnGlobalLayoutListener {

    public final View view;

    public GlobalLayoutRemover(View view) {
        this.view = view;
    }

    @Override
    public final void onGlobalLayout() {
        ViewTreeObserver observer = view.getViewTreeObserver();
        observer.removeOnGlobalLayoutListener(this);
    }
}
