/*
 * Receives the outcome of a splash request and posts a matching task through UIThreadUtils for
 * each outcome. Each task carries this listener so it can read the loader, the sync flag and the
 * load listener.
 */
package app.splash;

import com.alimm.tanx.core.ad.listener.ITanxAdLoader;
import com.alimm.tanx.core.ad.loader.ITanxRequestLoader;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.core.utils.UIThreadUtils;

import java.util.List;

public final class SplashRequestListener implements ITanxRequestLoader.ITanxRequestListener {

    public final SplashAdLoader adLoader;
    /**
     * Only the success task checks this flag, while the timeout task notifies either way.
     */
    public final boolean syncRequest;
    public final ITanxAdLoader.OnAdLoadListener listener;

    public SplashRequestListener(SplashAdLoader loader, boolean req, ITanxAdLoader.OnAdLoadListener loadListener) {
        adLoader = loader;
        syncRequest = req;
        listener = loadListener;
    }

    @Override
    public final void onError(TanxError error) {
        UIThreadUtils.post(new SplashErrorTask(this, error));
    }

    @Override
    public final void onSuccess(List ads) {
        UIThreadUtils.post(new SplashLoadSuccessTask(this, ads));
    }

    @Override
    public final void onTimeOut() {
        UIThreadUtils.post(new SplashTimeoutTask(this));
    }
}
