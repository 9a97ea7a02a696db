/*
 * Adapts a vivo NativeResponse to the framework's NativeAdView2, so renderers can read the title,
 * text, images, button label and download details, report bidding results, and bind views for
 * clicks and video. The loader creates it with no response and sets one after loading; until then
 * every member that reads nativeAd returns an empty value, false or null, or skips its SDK call.
 * createRootView and createContainer supply VivoNativeAdContainer and NativeVideoView, the types
 * that bindClickViews casts its root and template views to. Touch and lifecycle events are handed
 * to AdTouchHelper.
 */
package app.ad.vivo.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.model.AppElement;
import com.vivo.ad.model.Permission;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.evveza.ad.base.response.app.YYAdAppInfo;
import com.evveza.common.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ad.report2.BidReportBean;
import app.ad.core.AdTouchHelper;
import ad.model.core.AdResponseListener;
import app.ad.core.base.NativeAdView2;
import ad.request.AdRequest;
import app.ad.vivo.VivoAdUtils;

/**
 * vivo平台的物料包装类
 */
public class VivoNativeAdWrapper extends NativeAdView2<NativeResponse, View> {

    /**
     * @param nativeAd Vivo 原生广告数据实体
     */
    public VivoNativeAdWrapper(NativeResponse nativeAd, AdRequest adContentItem) {
        super(nativeAd, adContentItem);
    }

    @Override
    public void addView(View view) {
        // Touch handling is delegated to AdTouchHelper, keyed on this wrapper.
        AdTouchHelper.addView(this, view);
    }

    @Override
    public boolean isTouchEnabled() {
        return false;
    }

    @Override
    public void reportError(int error, int errorCode, String info, BidReportBean reportBean) {
        if(nativeAd == null){
            return;
        }

        if(errorCode == 2){
            // errorCode 2 sends loss reason 2 and any other value sends 1; error goes as the
            // second argument and info becomes a platform code, so info "toutiao" with errorCode 5
            // sends (1, error, 2, pkg).
            nativeAd.sendLossNotification(2, error, VivoAdUtils.getPlatformCode(info), VivoAdUtils.getBiddingReportValue(reportBean));
        }else {
            nativeAd.sendLossNotification(1, error, VivoAdUtils.getPlatformCode(info), VivoAdUtils.getBiddingReportValue(reportBean));
        }

    }

    @Override
    public void trackExpose() {
        // Routes to AdTouchHelper.onAdDestroy for this wrapper, the same helper that receives
        // start and pause.
        AdTouchHelper.onAdDestroy(this);
    }

    @Override
    public void notifyAdShow() {
        AdTouchHelper.onAdStart(this);
    }

    @Override
    public int getSlotType() {
        // Slot type and price mirror isLoaded in opposite ways: mode 5 or 6 gives slot type 0 and
        // price 1, while any other mode, or no response, gives slot type 1 and price 0.
        return this.isLoaded() ? 0 : 1;
    }

    @Override
    public int getPrice() {
        return this.isLoaded() ? 1 : 0;
    }

    @Override
    public void setAdStatus(int price) {
        if(nativeAd == null){
            return;
        }
        // The given value is forwarded to the SDK as the winning price; before a response is set,
        // the call is dropped.
        nativeAd.sendWinNotification(price);
    }

    /**
     * 判断物料模式是否为 5 或 6
     */
    @Override
    public boolean isLoaded() {
        if(nativeAd == null){
            return false;
        }
        int materialType = nativeAd.getMaterialMode();
        // Modes 5 and 6 count here, while VivoAdUtils.getMaterialType treats 4 and 5 as video, so
        // mode 4 is video but not loaded and mode 6 is loaded but not video.
        return materialType == 6 || materialType == 5;
    }

    @Override
    public void notifyAdPause() {
        AdTouchHelper.onAdPause(this);
    }

    /**
     * 获取按钮文本
     * @return 按钮文本
     */
    @Override
    public String getBrand() {
        if(nativeAd == null){
            return "";
        }
        // The label depends on the SDK app status: 0 gives install, 1 gives open, and any other
        // value gives details.
        return VivoAdUtils.getActionText(nativeAd);
    }

    /**
     * 广告标题
     * @return 广告标题
     */
    @Override
    public String getTitle() {
        if(nativeAd == null){
            return "";
        }
        return nativeAd.getTitle();
    }

    /**
     * 广告描述
     * @return 广告描述
     */
    @Override
    public String getDesc() {
        if(nativeAd == null){
            return "";
        }
        return nativeAd.getDesc();
    }

    /**
     * 图标地址
     * @return 图标地址
     */
    @Override
    public String getIconUrl() {
        if(nativeAd == null){
            return "";
        }
        return nativeAd.getIconUrl();
    }

    /**
     * 多张图片列表
     * @return 图片列表
     */
    @Override
    public List<String> getImageUrls() {
        if(nativeAd == null){
            return new ArrayList<>();
        }
        return nativeAd.getImgUrl();
    }

    @Override
    public String getMarketingUrl() {
        return null;
    }

    @Override
    public Bitmap getLogoBitmap(Context mContext) {
        return null;
    }

    @Override
    public String getLogoUrl() {
        return null;
    }

    /**
     * 是否可用
     * @return =true 有效
     */
    @Override
    public boolean isValid() {
        // createTime comes from the base class; with the 1,200,000 ms limit, an ad created 19
        // minutes ago is valid and one exactly 20 minutes old is not, because the test is strict.
        return System.currentTimeMillis() - createTime < VivoAdUtils.getValidDurationMillis();
    }

    /**
     * 创建展示的View
     */
    @Override
    public View createAdView(Context context) {
        return null;
    }

    /**
     * 创建容器
     */
    @Override
    public ViewGroup createContainer(Context context) {
        return new NativeVideoView(context);
    }

    /**
     * 创建ROOT VIEW
     */
    @Override
    public ViewGroup createRootView(Context context) {
        return new VivoNativeAdContainer(context);
    }

    /**
     * 获取广告容器
     * @return 广告容器
     */
    @Override
    public View getAdContainer() {
        return null;
    }

    @Override
    public View getCoverView() {
        return null;
    }

    /**
     * 界面暂停/继续
     */
    @Override
    public void pause() {

    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public YYAdAppInfo getAppInfo() {
        // App details are built only for download ads that have a response and SDK compliance
        // info; every other case returns null.
        if(isDownload() && nativeAd != null){

            AppElement appMiitInfo = nativeAd.getAppMiitInfo();
            if(appMiitInfo == null){
                return null;
            }else {

                // The slot id, name, developer and version go into the constructor, and its last
                // argument is fixed to an empty string.
                YYAdAppInfo yyAdAppInfo = new YYAdAppInfo(getSlotId(), appMiitInfo.getName(),
                        appMiitInfo.getDeveloper(), appMiitInfo.getVersionName(), "");
                //权限列表
                HashMap<String, String> permissionMaps = new HashMap<>();
                List<Permission> permissions  = appMiitInfo.getPermissionList();
                if(permissions != null){
                    // Permissions without a description are skipped, an empty title becomes the
                    // generic label, and equal titles collide in the map, so two untitled
                    // permissions leave only the later description.
                    for (Permission permission: permissions){
                        String desc = permission.getDescribe();
                        if(TextUtils.isEmpty(desc)){
                            continue;
                        }
                        String title = permission.getTitle();
                        if(TextUtils.isEmpty(title)){
                            title = "权限";
                        }
                        permissionMaps.put(title, desc);
                    }
                }
                yyAdAppInfo.setPermissionsMap(permissionMaps);
                yyAdAppInfo.setPrivacyAgreement(appMiitInfo.getPrivacyPolicyUrl());
                yyAdAppInfo.setIntroduce(appMiitInfo.getDescription());
                yyAdAppInfo.setIntroduceTxt(true);
                yyAdAppInfo.setApkSizeBytes(appMiitInfo.getSize());
                return yyAdAppInfo;
            }
        }
        return null;
    }




    /*******************************************************************************************
     * 绑定元素
     *******************************************************************************************/
    @Override
    public void bindClickViews(View rootView, View templateView, View logoContainer, List<View> clickView,
                               List<View> creativeView, List<View> closeView, AdResponseListener responseListener) {
        // The base binding runs before the null check, so it happens even when no response is set.
        super.bindClickViews(rootView, templateView, logoContainer, clickView, creativeView, closeView, responseListener);

        if(nativeAd == null){
            return;
        }

        // 获取创建好的ContainerView
        final VivoNativeAdContainer container = (VivoNativeAdContainer) rootView;
        int adType = getMaterialType();
        // 2 is the code that VivoAdUtils.getMaterialType gives for modes 4 and 5; in that case
        // templateView must be a NativeVideoView, and it is registered together with the container
        // and the logo view.
        if (adType == 2) {
            final NativeVideoView videoView = (NativeVideoView) templateView;
            nativeAd.registerView(container, logoContainer, videoView);

            // Video always starts muted and plays automatically only on Wi-Fi; on any other
            // network it is paused.
            videoView.setMute(true);
            if (Util.Network.isWifiConnected()) {
                videoView.start();
            } else {
                videoView.pause();
            }
            videoView.setMediaListener(new MediaListener() {
                @Override
                public void onVideoCached() {

                }

                @Override
                public void onVideoStart() {

                }

                @Override
                public void onVideoPlay() {

                }

                @Override
                public void onVideoPause() {

                }

                @Override
                public void onVideoCompletion() {

                }

                @Override
                public void onVideoError(VivoAdError error) {

                }

            });
        } else {
            // Non-video ads register only the container and the logo view.
            nativeAd.registerView(container, logoContainer);
        }
    }


}
