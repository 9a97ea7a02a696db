/*
 * Keeps ad configuration responses per site id in an in-memory map backed by encrypted JSON files
 * on disk. Reads go to memory first, then to disk: loadAd decrypts and parses the site's file with
 * Gson and keeps the result in the map, and loadDefaultConfig does the same for site 1 without
 * checking the map. fetchAd requests a fresh config over the network and stores it in the map; for
 * site 1 it also hands the config to cacheAd, which writes the file on the IO dispatcher.
 */
package ad.config.cache;

import android.content.Context;
import android.text.TextUtils;

import com.lrz.coroutine.Dispatcher;
import com.evveza.ad.api.AdApi;
import com.evveza.common.encrypt.YYEncrypt;
import com.evveza.common.http.base.NewApiListener;
import com.evveza.common.io.YYFileUtils;
import com.evveza.common.lambda.Function1;
import com.evveza.common.util.Util;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import ad.config.AdConfigResponse;
import sdk.task.core.executor.AsyncExecutor;

public class AdConfigCache {

    /**
     * Created once in the static block, and getInstance returns this same object; the private
     * constructor means no other instance can be made.
     */
    private static final AdConfigCache instance;

    /**
     * Public and shared by all callers. ConcurrentHashMap rejects null values, so every put here
     * needs a non-null response.
     */
    public ConcurrentHashMap<Integer, AdConfigResponse> adCache = new ConcurrentHashMap<>();

    static {
        instance = new AdConfigCache();
    }

    private AdConfigCache() {

    }

    /**
     * Returns null when the file cannot be obtained or reads as empty; otherwise it returns
     * whatever decryptAdConfig gives back, which callers still check for emptiness.
     */
    private String readDecryptedConfig(Context context, int siteID) {
        File file = YYFileUtils.getFile(context, getConfigPath(siteID));
        if (file != null) {
            String result = YYFileUtils.readFileContent(file);
            if (TextUtils.isEmpty(result)) {
                return null;
            }
            result = YYEncrypt.decryptAdConfig(context, result);
            return result;
        }
        return null;
    }

    /**
     * Reading, saving and deleting all build the path here, so they reach the same file; for
     * example, site 7 gives .yyreader/cache/config/site_7.yy.
     */
    private String getConfigPath(int siteId) {
        return ".yyreader/cache/config/site_" + siteId + ".yy";
    }

    public static AdConfigCache getInstance(){
        return instance;
    }

    private void deleteConfig(Context context, int siteId) {
        YYFileUtils.deleteFile(context, getConfigPath(siteId));
    }

    private void saveConfig(Context context, AdConfigResponse adContentResponse, int siteId) {
        // Encryption runs before the old file is deleted, so if it returns null the previous file
        // stays untouched.
        String strey = YYEncrypt.encryptAdConfig(context, Util.Gson.toJson(adContentResponse));
        if (strey == null) {
            return;
        }
        deleteConfig(context, siteId);
        File file = YYFileUtils.getFile(context, getConfigPath(siteId));
        if (file != null) {
            YYFileUtils.writeStrFile(file, strey);
        }
    }

    /**
     * Only the map is checked, so a site with a file on disk that has not been loaded yet reads as
     * not cached.
     */
    public boolean isCached(int siteID) {
        return adCache.containsKey(siteID);
    }

    public AdConfigResponse getCachedAd(int siteID){
        return adCache.get(siteID);
    }

    /**
     * Only the file is removed; an entry already in adCache is still served by loadAd.
     */
    public void clearConfigAsync(Context context, int siteId) {
        AsyncExecutor.execute(Dispatcher.IO, () -> deleteConfig(context, siteId));
    }

    /**
     * Example: if site 3 is not in the map but has a non-empty file, the file is decrypted, parsed
     * and stored, so the next call answers from memory. With no file, or an empty or null parse,
     * it returns null, and every later call reads the disk again.
     */
    public AdConfigResponse loadAd(Context context, int siteID) {
        if (isCached(siteID)) {
            return getCachedAd(siteID);
        }
        String configStr = readDecryptedConfig(context, siteID);
        if (!TextUtils.isEmpty(configStr)) {
            AdConfigResponse adConfig = Util.Gson.fromJson(configStr, AdConfigResponse.class);
            if (adConfig != null) {
                adCache.put(siteID, adConfig);
                return adConfig;
            }
        }
        return null;
    }
    /**
     * Unlike loadAd, it skips the map check and overwrites any entry for site 1 with what is on
     * disk.
     */
    public void loadDefaultConfig(Context context) {
        String configStr = readDecryptedConfig(context, 1);
        if (!TextUtils.isEmpty(configStr)) {
            AdConfigResponse adConfig = Util.Gson.fromJson(configStr, AdConfigResponse.class);
            if (adConfig != null) {
                adCache.put(1, adConfig);
            }
        }
    }

    /**
     * On failure or a null response nothing changes and the callback is not called; on success the
     * callback receives only the response's splashSwitch.
     */
    public void fetchAd(int siteID, int bookId, int chapterId, int originId, Function1<Integer> callback) {

        AdApi.fetchAdList(siteID, bookId, chapterId, originId, new NewApiListener<AdConfigResponse>() {
            @Override
            public void onSuccess(AdConfigResponse response) {
                if (response != null) {
                    adCache.put(siteID, response);
                    // Only site 1 is written to disk; other sites live only in the map.
                    if (siteID == 1) {
                        cacheAd(Util.getApp().getApplicationContext(), siteID, response);
                    }
                    if (callback != null) {
                        callback.call(response.splashSwitch);
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Passes 0 for the book and chapter ids.
     */
    public void fetchAdForOrigin(int siteID, int originID, Function1<Integer> func) {
        fetchAd(siteID, 0, 0, originID, func);
    }

    /**
     * Only posId 1 is put into the map here, but every posId is written to disk on the IO
     * dispatcher. The task holds the context until it runs.
     */
    public void cacheAd(Context context, int posId, AdConfigResponse config) {
        if (posId == 1) {
            adCache.put(posId, config);
        }
        AsyncExecutor.execute(Dispatcher.IO, () -> {
            saveConfig(context, config, posId);
        });

    }
}
