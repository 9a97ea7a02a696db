/*
 * Logs the timeout with the sync flag, then calls onTimeOut on the request's load listener if one
 * is set. Unlike the success task, it does not require syncRequest to be true.
 */
package app.splash;

import com.alimm.tanx.core.ad.ad.feed.tanxc_byte;
import com.alimm.tanx.core.ad.listener.ITanxAdLoader;

public final class SplashTimeoutTask implements Runnable {

    public final SplashRequestListener requestListener;

    public SplashTimeoutTask(SplashRequestListener listener) {
        requestListener = listener;
    }

    @Override
    public final void run() {
        tanxc_byte.tanxc_do(new StringBuilder("开屏请求超时 syncReq= "), requestListener.syncRequest,
                "SplashAdPresenter");
        ITanxAdLoader.BaseAdLoadListener loadListener = requestListener.listener;
        if (loadListener != null) {
            loadListener.onTimeOut();
        }
    }
}
