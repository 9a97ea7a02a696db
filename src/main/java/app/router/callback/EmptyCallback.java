/*
 * A Callback that ignores every response; RouterCallback.setDelegate installs one when given null.
 */
package app.router.callback;

import com.oplus.instant.router.callback.Callback;
import com.oplus.instant.router.callback.Response;

public class EmptyCallback extends Callback {
    @Override
    public void onResponse(Response response) {

    }
}
