package app.reader.main.read.sign;

import com.evveza.adreader.service.api.base.ApiEngine;
import com.evveza.common.http.base.ApiListener;
import com.evveza.common.http.base.ApiResponse;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;

import app.base.service.ServiceLocator;
import app.db.entity.UserSession;
import app.reader.constants.JsonUtils;
import app.reader.data.prefs.SignPrefs;

/**
 * Loads today's ad sign-in allowance from the server into SignPrefs (signedCount,
 * remainAdSignCount); the listener, when given, is told afterwards.
 */
public class SignPreloader {
    /** Told once the allowance was loaded (or the request failed). */
    public interface Listener {
        void onLoaded(boolean success);
    }

    private final Listener listener;

    public SignPreloader(Listener listener) {
        this.listener = listener;
    }

    public void load() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", UserSession.getUserId());
        ApiEngine.postPath("/sign/adSignInfo", params, new ApiListener() {
            @Override
            public void onResponse(ApiResponse response) {
                boolean success = false;
                if (response != null && response.getCode() == 0) {
                    JsonObject data = JsonUtils.fromJson(response.getData(), JsonObject.class);
                    if (data != null) {
                        SignPrefs prefs = ServiceLocator.INSTANCE.get(SignPrefs.class);
                        prefs.setSignedCount(intOf(data.get("signedCount"), 0));
                        prefs.setRemainAdSignCount(intOf(data.get("remainAdSignCount"), -1));
                        success = true;
                    }
                }
                if (listener != null) {
                    listener.onLoaded(success);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (listener != null) {
                    listener.onLoaded(false);
                }
            }
        });
    }

    private static int intOf(JsonElement value, int fallback) {
        return value == null || value.isJsonNull() ? fallback : value.getAsInt();
    }
}
