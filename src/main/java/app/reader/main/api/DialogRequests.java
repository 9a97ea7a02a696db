package app.reader.main.api;

import com.evveza.adreader.service.api.action.ActionUrl;

import java.util.HashMap;
import java.util.Map;

import app.ad.core.AppContext;
import app.base.core.task.AsyncRequest;

/**
 * Builds a dialog request to a path of the app's server, signed as every request is.
 */
final class DialogRequests {
    private DialogRequests() {
    }

    static AsyncRequest path(String path, String... keyValues) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        return new AsyncRequest(ActionUrl.signUrl(AppContext.getContext(), ActionUrl.getBaseUrl() + path, params), params);
    }

    static AsyncRequest action(int action, String... keyValues) {
        return path(ActionUrl.getPath(action), keyValues);
    }

    static String flag(boolean value) {
        return value ? "1" : "0";
    }
}
