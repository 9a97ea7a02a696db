/*
 * Callback that ends a WebViewActivity with the outcome of an auth request: success returns the
 * result JSON as a string extra under RESULT_OK, while failure returns the result code and message
 * built by OauthIntentUtils under RESULT_CANCELED.
 */
package auth.ui;

import android.app.Activity;
import android.content.Intent;

import com.baidu.oauth.sdkbqt.view.WebViewActivity;

import app.auth.sdk.core.callback.AuthCallback;
import auth.model.BaseResult;
import auth.model.JsonResult;
import app.auth.util.OauthIntentUtils;

/**
 * Finishes the activity with the outcome of the auth request.
 */
public class AuthResultHandler extends AuthCallback {
    public final WebViewActivity activity;

    public AuthResultHandler(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(BaseResult baseResult) {
        // Both callbacks cast without checking, so any result that is not a JsonResult throws
        // ClassCastException.
        finishWithCancel((JsonResult) baseResult);
    }

    @Override
    public void onSuccess(BaseResult baseResult) {
        finishWithResult((JsonResult) baseResult);
    }

    public void finishWithResult(JsonResult result) {
        Intent intent = new Intent();
        // The json field must be non-null here, or the toString call throws.
        intent.putExtra("extra_oauth_result_json", result.json.toString());
        // setResult has to run before finish so the caller receives this intent.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    public void finishWithCancel(JsonResult result) {
        Intent intent = OauthIntentUtils.buildOauthResult(result.getResultCode(), result.getResultMsg());
        activity.setResult(Activity.RESULT_CANCELED, intent);
        activity.finish();
    }
}
