/*
 * Queries the Honor ads identifier client and reports the outcome to the listener. A non-empty id
 * is delivered as an OaidResult together with the isLimit flag. Null info reports HONOR_NULL_CODE,
 * and an empty id reports HONOR_EMPTY_OAID_CODE.
 */
package app.oaid.vendor.honor;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.hihonor.ads.identifier.AdvertisingIdClient;

import app.oaid.OaidErrorCodes;
import app.oaid.OaidListener;
import app.oaid.info.OaidResult;
import app.oaid.vendor.OaidFetcher;

public class HonorOaidFetcher extends OaidFetcher {

    @Override
    public void fetch(@NonNull final Context context, @NonNull final OaidListener listener) {
        try {
            AdvertisingIdClient.Info honorInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            if (honorInfo != null) {
                String oaid = honorInfo.id;
                boolean limitTrack = honorInfo.isLimit;
                // A null or empty id is treated as an error, so onCallback only ever receives a
                // non-empty OAID.
                if (TextUtils.isEmpty(oaid)) {
                    listener.onError(OaidErrorCodes.HONOR_EMPTY_OAID_CODE, OaidErrorCodes.HONOR_EMPTY_OAID_MESSAGE);
                } else {
                    listener.onCallback(new OaidResult(oaid, limitTrack));
                }
            } else {
                listener.onError(OaidErrorCodes.HONOR_NULL_CODE, OaidErrorCodes.HONOR_NULL_MESSAGE);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            listener.onError(OaidErrorCodes.HONOR_EXCEPTION_CODE, OaidErrorCodes.HONOR_EXCEPTION_MESSAGE);
        }
    }
}
