/*
 * Queries the Huawei ads identifier client and reports the outcome to the listener. A non-empty id
 * is delivered as an OaidResult together with the limit-ad-tracking flag. Null info reports
 * HUAWEI_NULL_CODE, and an empty id reports HUAWEI_EMPTY_OAID_CODE.
 */
package app.oaid.vendor.huawei;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.hms.ads.identifier.AdvertisingIdClient;

import app.oaid.OaidErrorCodes;
import app.oaid.OaidListener;
import app.oaid.info.OaidResult;
import app.oaid.vendor.OaidFetcher;

public class HuaweiOaidFetcher extends OaidFetcher {

    @Override
    public void fetch(@NonNull final Context context, @NonNull final OaidListener listener) {
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            if (info != null) {
                String oaid = info.getId();
                boolean isLimitAdTrackingEnabled = info.isLimitAdTrackingEnabled();
                // A null or empty id is treated as an error, so onCallback only ever receives a
                // non-empty OAID.
                if (TextUtils.isEmpty(oaid)) {
                    listener.onError(OaidErrorCodes.HUAWEI_EMPTY_OAID_CODE, OaidErrorCodes.HUAWEI_EMPTY_OAID_MESSAGE);
                } else {
                    listener.onCallback(new OaidResult(oaid, isLimitAdTrackingEnabled));
                }
            } else {
                listener.onError(OaidErrorCodes.HUAWEI_NULL_CODE, OaidErrorCodes.HUAWEI_NULL_MESSAGE);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            listener.onError(OaidErrorCodes.HUAWEI_EXCEPTION_CODE, OaidErrorCodes.HUAWEI_EXCEPTION_MESSAGE);
        }
    }
}
