/*
 * Builds result Intents that carry a JSON string under "extra_oauth_result_json", and converts dp
 * to pixels.
 */
package app.auth.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import org.json.JSONException;
import org.json.JSONObject;

public class OauthIntentUtils {

    public static Intent buildOauthResultCode(int resultCode) {
        return buildOauthResult(resultCode, "");
    }

    public static Intent buildOauthResult(int resultCode, String resultMsg) {
        // The JSON always has "code" and has "msg" only when the message is non-empty; e.g.
        // buildOauthResultCode(5) stores {"code":5}.
        Intent intent = new Intent();
        JSONObject result = new JSONObject();
        try {
            result.put("code", resultCode);
            if (!TextUtils.isEmpty(resultMsg)) {
                result.put("msg", resultMsg);
            }

        } catch (JSONException e) {
            Logger2.log(e);
        }
        intent.putExtra("extra_oauth_result_json", result.toString());
        return intent;
    }

    public static int dpToPx(Context context, float dp) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // applyDimension multiplies by the display density and the cast truncates, e.g. 1dp at
        // density 1.5 gives 1.5 and returns 1.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

}
