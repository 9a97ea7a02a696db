package app.auth.sdk.core.callback;

import auth.model.BaseResult;

/**
 * Told the outcome of an auth request: onSuccess with a result whose code is 0, else onFailure.
 */
public abstract class AuthCallback {

    public abstract void onSuccess(BaseResult result);

    public abstract void onFailure(BaseResult result);

    /** Hands the result to onSuccess or onFailure by its code. */
    public void deliver(BaseResult result) {
        if (result != null && result.isSuccess()) {
            onSuccess(result);
        } else {
            onFailure(result);
        }
    }
}
