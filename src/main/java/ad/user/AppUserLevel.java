/*
 * Tracks the user's activity tags and the tag range that app pop ads apply to, and fetches the
 * enter-app, exit-reader and exit-app pop configs from the ad API. setActiveTags and
 * setActiveTagRange each store their value and then call checkAndLoadPop. A fetch therefore runs
 * each time either setter leaves both lists non-null and sharing at least one tag, while
 * refreshPopConfigs fetches regardless. One caller waiting for the enter-app pop can register
 * through whenEnterAppPopLoaded. Tags can also be saved to and read back from key-value storage as
 * JSON, apart from the in-memory list.
 */
package ad.user;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evveza.ad.api.AdApi;
import com.evveza.common.database.YYKv;
import com.evveza.common.http.base.NewApiListener;
import com.evveza.common.lambda.Function;
import com.evveza.common.util.Util;
import com.evveza.scene.bean.inner.AppPopAdBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.ad.config.bean.OverlayPopCfg;
import ad.manager.AdManager;

/**
 * 用户活跃度控制逻辑
 */
public class AppUserLevel {

    public final String tag = "AppUserLevel";
    private List<Integer> activeTags;
    private List<Integer> activeTagRange;
    private String activeTagsText;
    private AppPopAdBean enterAppPop, exitAppPop, exitReadPop;
    private Function enterAppPopCallback;

    /**
     * 用户活跃度标签与标签范围有交集时请求应用弹窗配置
     */
    private void checkAndLoadPop(List<Integer> tags, List<Integer> tagRange) {
        // Example: tags [3,5] and range [5,9] share 5, so configs load. A range of [1,2] has no
        // overlap and returns, and a null on either side also returns without fetching.
        if (tags == null || tagRange == null || Collections.disjoint(tagRange, tags)) {
            //用户活跃度范围和用户活跃度标签没有交集
            if (AdManager.getInstance().getPlatConfig().isDebug()) {
                String msg = "获取应用弹窗广告配置，用户活跃度标签: " + tags + " 用户活跃度标签范围: " + tagRange;
            }
            return;
        }
        AdManager.getInstance().getPlatConfig().isDebug();
        loadAppPopConfigs();
    }

    private void loadAppPopConfigs() {
        AdApi.fetchPopConfig(getActiveTagsText(), new NewApiListener<OverlayPopCfg>() {
            @Override
            public void onFailure(int statusCode, String msg) {
                String msgLog = "getAdPopConfigs onFailure code: " + statusCode + " message: " + msg;
            }

            @Override
            public void onSuccess(OverlayPopCfg data) {
                String msg = "getAdPopConfigs onSuccess response: " + data;
                if (data != null) {
                    String msgRes = "getAdPopConfigs onSuccess " + "进入APP弹窗: " + data.popType1 + " 退出阅读页弹窗: " + data.popType2 + " 退出APP弹窗: " + data.popType3;

                    // Each non-null response overwrites all three pops, even with null fields, so
                    // an earlier config can be cleared.
                    enterAppPop = data.popType1;
                    exitReadPop = data.popType2;
                    exitAppPop = data.popType3;
                    // The waiter is called once and then cleared, so a later fetch does not call
                    // it again.
                    if (enterAppPopCallback != null) {
                        enterAppPopCallback.call();
                        enterAppPopCallback = null;
                    }
                }
            }
        });
    }

    public String getActiveTagsText() {
        return activeTagsText;
    }

    public List<Integer> getSavedActiveTags() {
        // A missing key yields the empty-string default. Gson returns null for empty input, so the
        // null check below turns that into an empty list.
        String tagsText = YYKv.getStringValueWithID("yyad_kv_id", "user_active_tags", "");
        List<Integer> tags = Util.Gson.fromJson(tagsText, new TypeToken<List<Integer>>() {
        }.getType());
        if (tags == null) {
            tags = new ArrayList<>();
        }
        return tags;
    }

    public AppPopAdBean getEnterAppPop() {
        return enterAppPop;
    }

    /** The enter-app pop config (PopAdEnterAppManager's name for getEnterAppPop()). */
    public AppPopAdBean getAppPopAd() {
        return getEnterAppPop();
    }

    public AppPopAdBean getExitAppPop() {
        return exitAppPop;
    }

    public AppPopAdBean getExitReadPop() {
        return exitReadPop;
    }


    public void saveActiveTags(List<Integer> tags) {
        // Stored as a JSON array, e.g. [1,2] becomes "[1,2]", the format getSavedActiveTags parses
        // back.
        YYKv.putStringValueWithID("yyad_kv_id", "user_active_tags", Util.Gson.toJson(tags));
    }

    public void setActiveTags(List<Integer> tags) {
        if (AdManager.getInstance().getPlatConfig().isDebug() && tags != null) {
            String tagsText = "bi 获取到用户标签 : " + (new Gson().toJson(tags));
        }
        this.activeTags = tags;
        // The comma-joined text is what loadAppPopConfigs sends. It is rebuilt on every set, so a
        // later fetch or refresh uses the latest tags.
        this.activeTagsText = joinTags(this.activeTags);
        checkAndLoadPop(this.activeTags, this.activeTagRange);
    }

    /**
     * Example: [4,7,9] gives "4,7,9" with no trailing comma; null or an empty list gives an empty
     * string.
     */
    private String joinTags(List<Integer> tags) {
        String ids = "";
        if (tags != null && !tags.isEmpty()) {
            StringBuilder idBuilder = new StringBuilder();
            for (int i = 0; i < tags.size(); i++) {
                idBuilder.append(tags.get(i));
                if (i != tags.size() - 1) {
                    idBuilder.append(",");
                }
            }
            ids = idBuilder.toString();
        }
        return ids;
    }

    /**
     * Only one waiter is kept: a second registration before the config arrives replaces the first.
     * If enterAppPop is already set, the callback runs at once on the caller's thread and is not
     * stored.
     */
    public void whenEnterAppPopLoaded(Function loadEnterAppPopConfigCallback){
        if(enterAppPop!=null){
            loadEnterAppPopConfigCallback.call();
        }else {
            this.enterAppPopCallback = loadEnterAppPopConfigCallback;
        }
    }

    /**
     * Skips the tag-overlap check and sends whatever tag text is current, which is null before
     * setActiveTags.
     */
    public void refreshPopConfigs() {
        loadAppPopConfigs();
    }

    public void setActiveTagRange(List<Integer> tagRange) {
        if (AdManager.getInstance().getPlatConfig().isDebug()) {
            String tagRangeText = tagRange != null ? new Gson().toJson(tagRange) : "";
            String tagRangeStr = "bi 获取到用户标签范围: " + tagRangeText;
        }
        this.activeTagRange = tagRange;
        checkAndLoadPop(this.activeTags, this.activeTagRange);
    }
}
