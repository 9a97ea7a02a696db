/*
 * Kuaishou SDK privacy controller, passed to the SDK at init, that turns off reading installed
 * packages, OAID use and phone-state access. The getters return an OAID from AppContext, an empty
 * package list, an empty IMEI string and a null MAC address.
 */
package ad.vendor.kuaishou;

import com.kwad.sdk.api.KsCustomController;

import java.util.ArrayList;
import java.util.List;

import app.ad.core.AppContext;

public class KuaishouCustomController extends KsCustomController {

    // 返回渠道SDK是否可获取第三方应用安装列表数据
    @Override
    public boolean canReadInstalledPackages() {
        return false;
    }

    // 返回渠道SDK是否可使用OAID
    @Override
    public boolean canUseOaid() {
        return false;
    }

    //返回渠道SDK是否可获取手机状态相关信息
    @Override
    public boolean canUsePhoneState() {
        return false;
    }

    @Override
    public String getOaid() {
        // The OAID comes from the app's own AppContext even though canUseOaid returns false.
        return AppContext.getOaid();
    }

    @Override
    public List<String> getInstalledPackages() {
        return new ArrayList<>();
    }

    @Override
    public String getImei() {
        return "";
    }

    @Override
    public String getMacAddress() {
        return null;
    }

}
