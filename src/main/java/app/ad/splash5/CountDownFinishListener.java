/*
 * Ends the splash when its countdown finishes: onFinish sets the owner's finished flag first and
 * then calls finishSplash, so the flag is already true during that call.
 */
package app.ad.splash5;

import com.alimm.tanx.core.utils.CountDownComponent;

public final class CountDownFinishListener implements CountDownComponent.OnFinishListener {

    public final BaseTemplate template;

    public CountDownFinishListener(BaseTemplate template) {
        this.template = template;
    }

    @Override
    public final void onFinish() {
        template.owner.finished = true;
        template.owner.finishSplash();
    }
}
