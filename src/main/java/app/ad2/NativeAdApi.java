/*
 * Contract for one native ad as the rest of the app sees it: text and media material, type and
 * style codes, pricing, click handling, video view creation and lifecycle calls. BaseNativeAd
 * implements the click, request-id, price, lifecycle and video parts and leaves most material
 * getters to each source. The action handler and the touch info are set through this interface,
 * and the handler must be in place before performClick. In BaseNativeAd, pause and resume do
 * nothing and destroy drops the stored response.
 */
package app.ad2;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.evveza.thirdparty.api.media.ApiMediaView;
import com.evveza.thirdparty.api.model.ApiAppInfo;

import java.util.List;

import app.ads.loader.AdRequest;
import app.media.config.VideoConfig;
import ad.response.AdEventListener;
import ad.response.BidStrategy;
import app.ad.callback.AdStateListener;
import app.ad.callback.DownloadListener2;
import app.ad.callback.DownloadProgressListener;
import app.ad.callback.InstallListener;

public interface NativeAdApi {

    String getTitle();

    String getDesc();
    int getEcpm();

    AdEventListener getAdExtraBlock();

    String getAdPackageName();

    String getPlaceId();

    // ----- 媒体素材----
    String getCoverUrl();

    List<String> getImageUrls();

    String getVideoUrl();

    // ----- 投放形式----
    int getMaterialType();

    int getMaterialSubType();

    String getAdText();

    int getStyleType();

    // ----- 其他----
    String getSource();

    int getSourcePlatform();

    int getBehavior();

    String getAdSource();

    String getExtra();

    AdStateListener getAdStyle();

    int getAdType();

    String getId();

    DownloadListener2 getAdTagInfo();

    InstallListener getAdSizeInfo();

    boolean isExpired();

    boolean isDirectRedirect();

    int getTriggerMode();

    int getTemplateType();

    int getMaterialHeight();

    int getSplashLogoResId();

    int getBookId();

    long getExpireTime();

    int getInteractionType();//交互类型
    int getIconResId();//广告图标
    DownloadProgressListener getAdExtraInfo();//广告下载信息监听
    /**
     * clickType picks the click branch; btnDownload and downloadOnDirectView must both be true
     * before the download URL is tried.
     */
    void performClick(Activity activity, int clickType,boolean btnDownload,boolean downloadOnDirectView);//统一点击
    void registerViewForInteraction(View adView);//注册广告view，用来回调要求可见事件
    String getSlotId();//获取广告位id
    void reportEvent(int type, int result, String msg);//广告数据上报
    String getIconUrl();//广告图标
    String getLogoUrl();//广告标签
    String getScore();//广告评分

    boolean isValid();//广告是否可用

    AdRequest getApiSlot();

    BidStrategy getBridgeSlot();

    void onAdClose();

    ApiAppInfo getAppInfo();

    void setBehaviorListener(AdActionHandler actionHandler);

    void setTouchListener(AdTouchInfo info);

    int getLogoResId();

    int getMaterialWidth();

    int getShakeSensitivity();

    String getRequestId();

    void setPrice(int price);

    int getPrice();

    /**
     * May return null; in BaseNativeAd it does so whenever the material type is not 2.
     */
    ApiMediaView createVideoView(Context context, VideoConfig config);

    void onPause();

    void onResume();

    void onDestroy();
}
