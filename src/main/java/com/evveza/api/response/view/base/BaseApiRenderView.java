/*
 * Base class for ad render views. The constructor inflates the subclass layout into this
 * FrameLayout and calls initViews before the subclass constructor body runs. Subclass view fields
 * set in initViews must therefore have no field initializers, or those initializers would reset
 * them afterwards. setNativeAd stores the ad and calls renderContent, which fills the views and
 * appends clickable ones to clickViews. getAppInfo converts the ad's app info into a YYAdAppInfo
 * for the app-details row.
 */
package com.evveza.api.response.view.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.miui.zeus.landingpage.sdk.ApiNativeAd;
import com.evveza.ad.R;
import com.evveza.ad.base.response.app.YYAdAppInfo;
import com.evveza.thirdparty.api.model.ApiAppInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseApiRenderView extends FrameLayout {

    public ApiNativeAd nativeAd;
    /**
     * Collects the views that should react to ad clicks. renderContent appends to it and nothing
     * here clears it, so a second setNativeAd call adds the same views again.
     */
    public List<View> clickViews = new ArrayList<>();

    public BaseApiRenderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, getLayoutId(), this);
        initViews();
    }

    public abstract int getLayoutId();
    public abstract void initViews();
    public abstract void renderContent();

    public int getDefaultIconResId(){
        return R.mipmap.yyad_icon_baidu;
    }

    /**
     * Adds the prefix only when the text lacks it. For example, "1.2.0" becomes "版本: 1.2.0", while
     * a text already containing "版本" is kept as is. A null version throws NullPointerException
     * from contains.
     */
    public String formatVersion(String version){
        String versionTxt = version;
        if (!version.contains("版本")){
            versionTxt = "版本: " + version;
        }
        return versionTxt;
    }

    /**
     * Returns null when no ad is set or the ad carries no app info.
     */
    public YYAdAppInfo getAppInfo(){
        if (nativeAd == null){
            return null;
        }
        ApiAppInfo apiAppInfo = nativeAd.getAppInfo();
        if (apiAppInfo == null){
            return null;
        }
        YYAdAppInfo yyAdAppInfo = new YYAdAppInfo(apiAppInfo.cp, apiAppInfo.appName, apiAppInfo.authorName,
                apiAppInfo.versionName, apiAppInfo.packageName);
        yyAdAppInfo.setPermissionsUrl(apiAppInfo.permissionsUrl);
        // A null permissions map is not passed on, so YYAdAppInfo keeps its own value for it.
        if (apiAppInfo.permissionsMap != null){
            yyAdAppInfo.setPermissionsMap(apiAppInfo.permissionsMap);
        }
        yyAdAppInfo.setPrivacyAgreement(apiAppInfo.privacyAgreement);
        // introduceUrl wins; introduceText is used only when the URL is empty, and
        // setIntroduceTxt(true) marks that introduce holds the text value. With both empty,
        // introduce is left unset.
        if (!TextUtils.isEmpty(apiAppInfo.introduceUrl)){
            yyAdAppInfo.setIntroduce(apiAppInfo.introduceUrl);
        } else {
            if (!TextUtils.isEmpty(apiAppInfo.introduceText)){
                yyAdAppInfo.setIntroduceTxt(true);
                yyAdAppInfo.setIntroduce(apiAppInfo.introduceText);
            }
        }
        yyAdAppInfo.setApkSizeBytes(apiAppInfo.apkSize);
        return yyAdAppInfo;
    }

    public List<View> getClickList() {
        return clickViews;
    }

    public void setNativeAd(ApiNativeAd nativeAd) {
        // The ad must be stored before renderContent runs, because every renderContent
        // implementation reads nativeAd directly.
        this.nativeAd = nativeAd;
        renderContent();
    }
}
