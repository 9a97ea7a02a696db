/*
 * Builds the app-init parameters from login state, read time, install time, device details and any
 * active tags, then signs them into the endpoint URL. It sends the request, parses the response as
 * an ad switch configuration and delivers it to the listener.
 */
package app.init;

import android.os.Build;
import android.text.TextUtils;

import com.evveza.common.http.base.NewApiListener;
import com.evveza.common.http.base.NewApiResponse;
import com.evveza.common.json.YYType;
import com.evveza.common.net.YYNet;

import java.util.HashMap;

import app.ad.config2.AdSwitchConfig;
import app.ad.core.AppContext;
import app.net.request.ApiRequester;
import app.reader.constants.DeviceInfo2;
import app.net.sign.UrlSigner;

public final class AppInitApi {

    public static void requestAppInit(AppInitLoader loader, NewApiListener<AdSwitchConfig> listener) {
        // Login state is sent as 2 when logged in and 1 otherwise.
        int isLogin = AppContext.isLoggedIn() ? 2 : 1;
        HashMap<String, String> params = new HashMap<>();
        params.put("isLogin", isLogin + "");
        params.put("bookId", "");
        params.put("ip", YYNet.getIp());
        params.put("readTime",String.valueOf(AppContext.getReadTime()));
        params.put("insTs", AppContext.getInstallTs() + "");
        params.put("brand", Build.BRAND.toLowerCase());
        params.put("phoneModel", DeviceInfo2.getPhoneModel());
        // activeTags is left out when empty or null, whereas bookId is always sent as an empty
        // value.
        if (!TextUtils.isEmpty(AppContext.getActiveTags())) {
            params.put("activeTags", AppContext.getActiveTags());
        }
        String s = UrlSigner.buildUrl(AppContext.getContext(), "https://config.example/api/ad/conf/appInit", params);

        // The same params map goes into the signed URL and to the requester. The anonymous type
        // token keeps the generic response type so the body can be parsed into AdSwitchConfig.
        ApiRequester.request(AppContext.getContext(), s, params, true,
                new YYType<NewApiResponse<AdSwitchConfig>>() {}.getType(), listener);
    }
}
