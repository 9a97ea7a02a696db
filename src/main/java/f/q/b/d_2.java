package f.q.b;

import com.google.gson.Gson;

import app.core.data.JsonUtil;

/**
 * The Gson the config tables print themselves with (JsonUtil's).
 */
public final class d_2 {
    public static final Gson gson = JsonUtil.JSON;

    private d_2() {
    }
}
