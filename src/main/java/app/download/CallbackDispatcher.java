package app.download;

import android.os.Handler;
import android.os.Looper;

/**
 * Delivers network callbacks (failures, progress, the after step) on the main thread.
 */
public final class CallbackDispatcher {

    public final Handler handler = new Handler(Looper.getMainLooper());
}
