/*
 * Describes the host app in the bid request. Name, version name and package name are read from the
 * app context when an instance is created, while id is left for the caller, which BidRequest fills
 * from the ad request; storeurl, publisher, cat and appstoreversion stay null here.
 */
package app.bid.request.app;

import com.google.gson.annotations.SerializedName;
import com.evveza.common.cache.DeviceCache;
import com.evveza.common.util.YYAppUtil;

import app.ad.core.AppContext;

public class AppInfo2 {

    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name = YYAppUtil.getAppName(AppContext.getContext());
    @SerializedName("ver")
    public String ver = YYAppUtil.getAppVersionName(AppContext.getContext());
    @SerializedName("bundle")
    public String bundle = YYAppUtil.getPackageName(AppContext.getContext());
    @SerializedName("storeurl")
    public String storeurl;
    @SerializedName("publisher")
    public Publisher publisher;
    @SerializedName("cat")
    public String cat;
    @SerializedName("appstoreversion")
    public String appstoreversion;
    @SerializedName("hmsversion")
    public String hmsversion;

    public AppInfo2() {

        // hmsversion is looked up only when DeviceCache reports a Huawei device and stays null on
        // any other device.
        if (DeviceCache.isHuaWei()) {
            hmsversion = DeviceCache.getHMSCore(AppContext.getContext());
        }

    }

}
