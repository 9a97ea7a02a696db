/*
 * Publisher entry for the app block; its name is the host app's name, read at creation.
 */
package app.bid.request.app;

import com.google.gson.annotations.SerializedName;
import com.evveza.common.util.YYAppUtil;

import app.ad.core.AppContext;

public class Publisher {

    @SerializedName("name")
    public String name = YYAppUtil.getAppName(AppContext.getContext());

}
