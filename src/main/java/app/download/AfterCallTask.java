/*
 * Runnable that fires the onAfter hook of a CallbackHolder's callback when run, reading the
 * callback at that moment and skipping it when null.
 */
package app.download;

import com.alimm.tanx.core.net.okhttp.callback.ResultCall;

public final class AfterCallTask implements Runnable {

    public final CallbackHolder holder;

    public AfterCallTask(CallbackHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        ResultCall callback = this.holder.callback;
        if (callback != null) {
            callback.onAfter();
        }
    }
}
