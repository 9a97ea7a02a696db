/*
 * Holds the host app fields sent with a request, serialized by Gson. Name, bundle and version are
 * read from AppContext's context each time an instance is built.
 */
package app.ad.model.request;

import com.google.gson.annotations.SerializedName;
import com.evveza.common.util.YYAppUtil;

import app.ad.core.AppContext;

public class AppInfo {

    /**
     * Sent as an empty string unless a caller assigns it.
     */
    @SerializedName(value = "id")
    public String id = "";

    /** 宿主APP名称 */
    @SerializedName(value = "name")
    public String name = YYAppUtil.getAppName(AppContext.getContext());

    /** 宿主APP包名 */
    @SerializedName(value = "bundle")
    public String bundle = YYAppUtil.getPackageName(AppContext.getContext());

    @SerializedName(value = "version")
    public String version = YYAppUtil.getAppVersionName(AppContext.getContext());


}
