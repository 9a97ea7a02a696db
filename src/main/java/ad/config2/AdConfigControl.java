/*
 * Fetches ad configuration for each ad site through the ad API and keeps every successful,
 * non-null response in one process-wide map keyed by site id. Every public loader goes through
 * requestConfig. It passes the site, origin site, book and chapter to the API and sends the
 * asynchronous result to optional success or fail callbacks. getConfig only reads that map, so it
 * returns null until a request for that site has succeeded.
 */
package ad.config2;

import com.evveza.ad.api.AdApi;
import com.evveza.common.http.base.NewApiListener;
import com.evveza.common.lambda.Function1;

import java.util.concurrent.ConcurrentHashMap;

import ad.config.AdConfigResponse;

public class AdConfigControl {
    public final String tag = "ConfigControl";
    private static final AdConfigControl instance = new AdConfigControl();

    private AdConfigControl() {

    }

    public static AdConfigControl getInstance() {
        return instance;
    }

    /**
     * A concurrent map, so results written from request callbacks and reads through getConfig need
     * no extra locking. A later success for the same site replaces the earlier entry.
     */
    public ConcurrentHashMap<Integer, AdConfigResponse> configs = new ConcurrentHashMap<>();

    public AdConfigResponse getConfig(int siteId) {
        return configs.get(siteId);
    }

    public void loadConfig(int siteId) {
        // Has no callbacks: the result is only visible later through getConfig, and a failure goes
        // unreported.
        requestConfig(siteId, siteId, 0, 0, null, null);
    }

    public void requestConfig(int siteId, int originSiteId, int bookId, int chapterId, Function1<AdConfigResponse> success, Function1<String> fail) {
        AdApi.fetchAdList(siteId, bookId, chapterId, originSiteId, new NewApiListener<AdConfigResponse>() {
            @Override
            public void onFailure(int code, String message) {
                String msg = "广告配置接口请求失败，错误码: " + code + " 原因: " + message;
                if (fail != null) {
                    // The caller gets a failure as one string, with code and message joined by an
                    // underscore; for example, 500 and "timeout" give "500_timeout".
                    fail.call(code + "_" + message);
                }
            }

            @Override
            public void onSuccess(AdConfigResponse response) {
                String msg = "广告配置接口请求成功，广告位: " + siteId + (response != null ? " 配置Id: " + response.siteCfgId : " 配置为空");
                // A null body counts as a failure: nothing is cached and fail receives "response
                // is nil". The map is written before success runs, so the callback can already
                // read the config through getConfig.
                if (response != null) {
                    configs.put(siteId, response);
                    if (success != null) {
                        success.call(response);
                    }
                } else {
                    if (fail != null) {
                        fail.call("response is nil");
                    }
                }
            }
        });
    }

    public void requestConfigFromOrigin(int siteId, int originSiteId, Function1<AdConfigResponse> success, Function1<String> fail) {
        requestConfig(siteId, originSiteId, 0, 0, success, fail);
    }

    public void requestConfigForSite(int siteId, Function1<AdConfigResponse> success, Function1<String> fail) {
        requestConfig(siteId, siteId, 0, 0, success, fail);
    }
}
