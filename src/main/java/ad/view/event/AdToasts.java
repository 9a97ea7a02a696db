/*
 * Static helpers that take an AdCallbacks listener. showDurationToast posts a short YYToast
 * through AppContext when the reward duration was not reached.
 */
package ad.view.event;

import android.widget.Toast;

import androidx.annotation.CallSuper;

import com.evveza.common.toast.YYToast;

import app.ad.core.AppContext;
import app.ad.core.AdController;

public final class AdToasts {
    public static void onLoadResult(AdCallbacks l, AdController c) {

    }

    public static void onFinish(AdCallbacks l) {
    }

    public static void onSkip(AdCallbacks l) {

    }

    @CallSuper
    public static void showDurationToast(AdCallbacks l, boolean r, boolean m) {
        // When r is true nothing is shown. The Chinese text says the watch time is too short for
        // the reward and asks the user to keep watching.
        if (!r) {
            String s = "未达到时长无法获取奖励，请继续观看";
            YYToast.showToast(AppContext.getContext(), s, Toast.LENGTH_SHORT, AppContext.getToastStyle());
        }
    }
}
