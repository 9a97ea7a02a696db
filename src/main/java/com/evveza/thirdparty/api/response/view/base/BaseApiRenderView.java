/*
 * Base class for native ad views. The constructor inflates the subclass layout and calls initViews
 * to look up its views. setNativeAd then stores the ad and calls bindAd to fill them. While
 * binding, subclasses append click targets to clickViews and button targets to buttonViews, and
 * read app details through getAppInfo.
 */
package com.evveza.thirdparty.api.response.view.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evveza.ad.R;
import com.evveza.ad.base.response.app.YYAdAppInfo;
import com.evveza.thirdparty.api.model.ApiAppInfo;

import java.util.ArrayList;
import java.util.List;

import app.ad2.NativeAdApi;

public abstract class BaseApiRenderView extends FrameLayout {
    public NativeAdApi nativeAd;
    public List<View> clickViews = new ArrayList<>();
    public List<View> buttonViews = new ArrayList<>();

    /**
     * initViews runs inside this constructor, before any subclass field initializers. A subclass
     * field given a value in its declaration would therefore overwrite what initViews found.
     */
    public BaseApiRenderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, getLayoutId(), this);
        initViews();
    }

    /**
     * Returns null when no ad is set or the ad has no app info; otherwise it builds a new
     * YYAdAppInfo on each call. An introduce URL wins over introduce text, and the text flag is
     * set only when the text is used.
     */
    public YYAdAppInfo getAppInfo() {
        if (nativeAd == null) {
            return null;
        }
        ApiAppInfo appInfoApi = nativeAd.getAppInfo();
        if (appInfoApi == null) {
            return null;
        }
        YYAdAppInfo appInfo = new YYAdAppInfo(appInfoApi.cp, appInfoApi.appName, appInfoApi.authorName, appInfoApi.versionName, appInfoApi.packageName);
        appInfo.setPermissionsUrl(appInfoApi.permissionsUrl);
        if (appInfoApi.permissionsMap != null) {
            appInfo.setPermissionsMap(appInfoApi.permissionsMap);
        }
        appInfo.setPrivacyAgreement(appInfoApi.privacyAgreement);
        if (!TextUtils.isEmpty(appInfoApi.introduceUrl)) {
            appInfo.setIntroduce(appInfoApi.introduceUrl);
        } else if (!TextUtils.isEmpty(appInfoApi.introduceText)) {
            appInfo.setIntroduceTxt(true);
            appInfo.setIntroduce(appInfoApi.introduceText);
        }
        appInfo.setApkSizeBytes(appInfoApi.apkSize);
        return appInfo;
    }


    public List<View> getClickList() {
        return clickViews;
    }
    public abstract void initViews();
    public abstract void bindAd();
    public abstract int getLayoutId();
    /**
     * Prefixes the label only when the version does not already contain it; a null version throws
     * on contains.
     */
    public String formatVersion (String version) {
        if (!version.contains("版本")) {
            return "版本: " + version;
        } else {
            return version;
        }
    }


    public int getDefaultIcon() {
        return R.mipmap.yyad_icon_baidu;
    }

    /**
     * Exceptions from bindAd are printed and dropped, so a failure leaves the view partly bound
     * while nativeAd stays set.
     */
    public void setNativeAd(NativeAdApi nativeAd) {
        this.nativeAd = nativeAd;
        try {
            bindAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
