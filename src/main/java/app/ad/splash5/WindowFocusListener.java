/*
 * Ties the splash countdown to window focus: gaining focus resumes countDown and losing focus
 * pauses it. BaseTemplate registers this listener on the container's view tree, and while
 * countDown is null a focus change is only logged.
 */
package app.ad.splash5;

import android.view.ViewTreeObserver;

import com.alimm.tanx.core.utils.CountDownComponent;
import com.alimm.tanx.core.utils.LogUtils;

public final class WindowFocusListener implements ViewTreeObserver.OnWindowFocusChangeListener {

    public final BaseTemplate template;

    public WindowFocusListener(SplashTemplate splashTemplate) {
        this.template = splashTemplate;
    }

    @Override
    public final void onWindowFocusChanged(boolean z) {
        LogUtils.d("BaseTemplate", "onWindowFocusChanged:" + z);
        if (z) {
            CountDownComponent countDown = this.template.countDown;
            if (countDown != null) {
                countDown.resumeCountDown();
                return;
            }
            return;
        }
        CountDownComponent countDown = this.template.countDown;
        if (countDown != null) {
            countDown.pauseCountDown();
        }
    }
}
