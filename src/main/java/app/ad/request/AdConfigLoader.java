/*
 * Issues the two ad requests for a book. requestReadInit builds a signed readInit query from login
 * state, reading time, install time, device and active tags, then hands the parsed AdInitConfig to
 * the caller's listener. loadAd fetches ad place values and feeds a successful response into
 * CpcManager. Both calls are asynchronous and keep no state of their own.
 */
package app.ad.request;

import android.os.Build;
import android.text.TextUtils;

import com.evveza.ad.api.AdApi;
import com.evveza.common.YYLog;
import com.evveza.common.http.base.NewApiListener;
import com.evveza.common.http.base.NewApiResponse;
import com.evveza.common.json.YYType;
import com.evveza.common.net.YYNet;

import java.lang.reflect.Type;
import java.util.HashMap;

import ad.cpc.sort.CpcManager;
import ad.manager.AdManager;
import app.ad.config2.AdInitConfig;
import app.ad.core.AppContext;
import app.base.ad.model.bean.AdBeanResponse;
import app.reader.constants.DeviceInfo2;
import app.net.request.ApiRequester;
import app.net.sign.UrlSigner;

public final class AdConfigLoader {

    /**
     * 请求阅读初始化广告配置
     */
    public static void requestReadInit(AdRequester adRequester, int novelId, NewApiListener cb) {
        int isLogin;

        if (AdManager.getInstance().getPlatConfig().isEnabled()) {
            String msg = "请求广告配置，当天用户阅读时间: " + AppContext.getTodayReadTime() + "秒";
        }

        // The server receives 2 for a logged-in user and 1 otherwise.
        if (AppContext.isLogin()) {
            isLogin = 2;
        } else {
            isLogin = 1;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("isLogin", "" + isLogin);
        params.put("bookId", "" + novelId);
        params.put("ip", YYNet.getIp());
        params.put("uReadTime", String.valueOf(AppContext.getTodayReadTime()));
        params.put("insTs", AppContext.getInsTs() + "");
        // The brand is lowercased, so a brand reported as ABC is sent as abc.
        params.put("brand", Build.BRAND.toLowerCase());
        params.put("phoneModel", DeviceInfo2.getPhoneModel());

        String activeTags = AppContext.getActiveTags();
        // The activeTags key is sent only when tags exist; null or empty tags leave it out
        // entirely.
        if (!TextUtils.isEmpty(activeTags)) {
            params.put("activeTags", activeTags);
        }
        String urlWithHost = UrlSigner.sign(AppContext.getContext(),
                "https://config.example/api/ad/conf/readInit", params);

        // The empty anonymous subclass keeps NewApiResponse<AdInitConfig> in its generic
        // superclass, so the response body can be parsed into that type.
        Type type = new YYType<NewApiResponse<AdInitConfig>>() {
        }.getType();

        ApiRequester.request(AppContext.getContext(), urlWithHost, params, true, type, cb);
    }

    /**
     * 加载广告位数据
     */
    public static void loadAd(AdRequester adRequester, int novelId) {
        YYLog.logD(AdRequester.TAG, "start load:");
        AdApi.fetchPlaceValueList(novelId, new NewApiListener<AdBeanResponse>() {
            @Override
            public void onSuccess(AdBeanResponse adBeanResponse) {
                CpcManager.getInstance().loadConfig(adBeanResponse);
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failure is only logged, and loadConfig is not called.
                YYLog.logD(AdRequester.TAG, "code:" + code + " message:" + msg);
            }
        });
    }
}
