package app.reader.main.util.config;

import android.text.TextUtils;

import com.google.gson.Gson;

import app.cache.KvStore;
import app.reader.main.ui.floating.bean.FloatConfig;

/**
 * The floating icon configuration, kept from the last time the server sent it.
 */
public class FloatConfigHolder {
    private static final String TABLE = "float_config";
    private static final FloatConfigHolder INSTANCE = new FloatConfigHolder();
    public volatile FloatConfig config;

    public static FloatConfigHolder getInstance() {
        return INSTANCE;
    }

    private FloatConfigHolder() {
        String json = KvStore.INSTANCE.get(TABLE, "config", "");
        if (!TextUtils.isEmpty(json)) {
            try {
                config = new Gson().fromJson(json, FloatConfig.class);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    public void setConfig(FloatConfig config) {
        this.config = config;
        KvStore.INSTANCE.put(TABLE, "config", config == null ? "" : new Gson().toJson(config));
    }
}
