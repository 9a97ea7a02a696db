package app.core.data;

import com.google.gson.Gson;

/**
 * The app's shared Gson, and a null-safe toJson.
 */
public final class JsonUtil {

    public static final Gson JSON = new Gson();

    private JsonUtil() {
    }

    public static String toJson(Object object) {
        if (object == null) {
            return "";
        }
        return JSON.toJson(object);
    }
}
