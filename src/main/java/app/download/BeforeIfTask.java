/*
 * Runnable that keeps a tanxc_if object as its ResultCall callback and calls its onBefore hook
 * when run.
 */
package app.download;

import com.alimm.tanx.core.net.okhttp.callback.ResultCall;
import com.alimm.tanx.core.net.okhttp.tanxc_if;

public final class BeforeIfTask implements Runnable {

    public final ResultCall callback;

    public BeforeIfTask(tanxc_if iFrame) {
        this.callback = iFrame;
    }

    @Override
    public final void run() {
        this.callback.onBefore();
    }
}
