/*
 * Runnable that keeps a tanxc_for object as its ResultCall callback and calls its onBefore hook
 * when run.
 */
package app.download;

import com.alimm.tanx.core.net.okhttp.callback.ResultCall;
import com.alimm.tanx.core.net.okhttp.tanxc_for;

public final class BeforeCallTask implements Runnable {

    public final ResultCall callback;

    public BeforeCallTask(tanxc_for webView) {
        this.callback = webView;
    }

    @Override
    public final void run() {
        callback.onBefore();
    }
}
