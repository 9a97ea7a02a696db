package app.reader.main.util.config;

import android.text.TextUtils;

import com.evveza.adreader.bean.app.AppBasicInfo;
import com.evveza.adreader.bean.block.BlockConfig;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import app.cache.KvStore;

/**
 * The app's basic configuration from the server (tabs, shelf, blocked features), kept from the
 * last launch until a new one arrives. Values the bean does not name are read from the stored
 * JSON.
 */
public class BlockConfigManager {
    private static final String TABLE = "block_config";
    private static final BlockConfigManager INSTANCE = new BlockConfigManager();
    private final Gson gson = new Gson();
    private AppBasicInfo basicInfo;
    private JsonObject raw = new JsonObject();

    /** The bookshelf part of the configuration. */
    public static class ShelfConfig {
        public int readTimeShow;

        public boolean isReadTimeShow() {
            return readTimeShow == 1;
        }
    }

    public static BlockConfigManager getInstance() {
        return INSTANCE;
    }

    private BlockConfigManager() {
        String json = KvStore.INSTANCE.get(TABLE, "app_info", "");
        if (!TextUtils.isEmpty(json)) {
            apply(json);
        }
    }

    private void apply(String json) {
        try {
            JsonElement tree = gson.fromJson(json, JsonElement.class);
            raw = tree != null && tree.isJsonObject() ? tree.getAsJsonObject() : new JsonObject();
            basicInfo = gson.fromJson(raw, AppBasicInfo.class);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public synchronized void setAppInfo(AppBasicInfo info) {
        if (info == null) {
            return;
        }
        String json = gson.toJson(info);
        apply(json);
        basicInfo = info;
        KvStore.INSTANCE.put(TABLE, "app_info", json);
    }

    public synchronized AppBasicInfo getAppBasicInfo() {
        if (basicInfo == null) {
            basicInfo = new AppBasicInfo();
        }
        return basicInfo;
    }

    public AppBasicInfo getBasicInfo() {
        return getAppBasicInfo();
    }

    public BlockConfig getBlockConfig() {
        BlockConfig config = getAppBasicInfo().blockCfg;
        return config == null ? new BlockConfig() : config;
    }

    public BlockConfig getConfig() {
        return getBlockConfig();
    }

    public AppBasicInfo.TabConfListBean getTab3Config() {
        return getAppBasicInfo().getTabConfig(3);
    }

    public AppBasicInfo.TabConfListBean getTab4Config() {
        return getAppBasicInfo().getTabConfig(4);
    }

    public int getDefaultTab() {
        return getAppBasicInfo().defaultTab;
    }

    public List<AppBasicInfo.DesktopWidget> getDesktopWidgets() {
        List<AppBasicInfo.DesktopWidget> widgets = getAppBasicInfo().desktopWidgets;
        return widgets == null ? new ArrayList<>() : widgets;
    }

    public AppBasicInfo.Cash7SignInBean getCash7SignIn() {
        return getAppBasicInfo().cash7SignIn;
    }

    public String getMsgVersion() {
        String version = getAppBasicInfo().msgVersion;
        return version == null ? "" : version;
    }

    private synchronized String rawString(String key) {
        JsonElement value = raw.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private int rawInt(String key) {
        try {
            return Integer.parseInt(rawString(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getLatestSettingVersion() {
        return rawString("settingVersion");
    }

    /** The book store's layout style. */
    public int getStyle() {
        return rawInt("style");
    }

    public boolean isScaleTitle() {
        return rawInt("scaleTitle") == 1;
    }

    public boolean isGameEnabled() {
        return rawInt("gameSwitch") == 1;
    }

    public String getVipUrl() {
        return rawString("vipUrl");
    }

    public synchronized ShelfConfig getShelfConfig() {
        JsonElement shelf = raw.get("shelfConfig");
        return shelf == null || !shelf.isJsonObject() ? null : gson.fromJson(shelf, ShelfConfig.class);
    }
}
