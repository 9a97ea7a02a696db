/*
 * Adds compliance-view binding to NativeAd2. HeytapNativeAd implements it, and the factory's flow
 * and list renderers cast ads to it.
 */
package app.ad.heytap.loader;

import android.content.Context;
import android.view.View;

import java.util.List;

import app.ad.core.base.NativeAd2;

public interface NativeComplianceBinder extends NativeAd2 {

    /**
     * 绑定合规信息视图
     */
    void bindComplianceViews(Context context, List<View> permissionContainerList, List<View> permissionCloseList, List<View> appIntroContainerList);
}
