/*
 * Looks up the device's OAID on a high-priority background task and reports the result to the
 * listener from that task's thread. The device checks choose the Honor fetcher first, then the
 * Huawei fetcher, and otherwise report UNSUPPORTED_DEVICE_CODE. Callbacks therefore arrive off the
 * caller's thread, and listeners that touch UI must switch threads themselves.
 */
package app.oaid;

import android.content.Context;

import androidx.annotation.NonNull;

import app.oaid.vendor.honor.HonorOaidFetcher;
import app.oaid.vendor.huawei.HuaweiOaidFetcher;
import com.evveza.common.executor.DefaultExecutorSupplier;
import com.evveza.common.executor.Priority;
import com.evveza.common.executor.PriorityRunnable;
import com.evveza.common.util.YYPhoneUtil;

// 获取Oaid
public class OaidProvider {

    public static void getOaid(@NonNull final Context context, @NonNull final OaidListener listener) {
        DefaultExecutorSupplier.getInstance().forBackgroundTasks().submit(new PriorityRunnable(Priority.HIGH) {
            @Override
            public void run() {
                // Honor is checked before Huawei, so a device that passes both checks takes the
                // Honor path.
                if (YYPhoneUtil.isNewHonor()) {
                    new HonorOaidFetcher().fetch(context, listener);
                } else if (YYPhoneUtil.isHuaWei()) {
                    new HuaweiOaidFetcher().fetch(context, listener);
                } else {
                    listener.onError(OaidErrorCodes.UNSUPPORTED_DEVICE_CODE, OaidErrorCodes.UNSUPPORTED_DEVICE_MESSAGE);
                }
            }
        });
    }

    public static boolean isNotNewHonor() {
        return !YYPhoneUtil.isNewHonor();
    }

}
