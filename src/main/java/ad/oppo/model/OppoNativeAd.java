/*
 * Turns one parsed ad item into a native ad and sends its tracking requests. bindAdData runs
 * first: it fills the media, size, text, app and behaviour fields and indexes the item's tracking
 * entries by event id in trackingMap. Later callbacks read that map: video progress, click,
 * exposure, close and bidding results. Each one fills the $name$ tokens in the stored URL
 * templates and sends the URL through reportUrl. Price tokens are AES-encrypted with a key taken
 * from the slot's extras. Most other overrides return constants or the fields set during binding.
 */
package ad.oppo.model;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import com.evveza.ad.R;
import com.evveza.common.YYUtils;
import com.evveza.thirdparty.api.model.ApiAppInfo;

import java.net.URLEncoder;
import java.security.Key;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.ads.loader.AdRequest;
import app.ad2.BaseNativeAd;
import ad.response.BidStrategy;
import app.request.openapi.OpenApiRequest;
import app.ad.callback.AdStateListener;
import app.ad.callback.DownloadListener2;
import app.ad.callback.DownloadProgressListener;
import app.ad.callback.InstallListener;

public class OppoNativeAd extends BaseNativeAd<AdResponse, AdResponse.AdItem> {

    public String downloadUrl = ""; //下载地址

    public String deepLink = ""; //deeplink地址

    /**
     * Set as a side effect inside the ApiAppInfo constructor call in bindAdData, so it stays empty
     * when the item has no app block.
     */
    public String appPackage = ""; //安装包名

    public String targetUrl = ""; //目标跳转地址


    /**
     * bindAdData never assigns this, so getDeepLink returns an empty string unless code elsewhere
     * sets the field.
     */
    public String landingUrl = ""; //广告落地页地址

    public String deepLinkFallbackUrl = ""; //落地页地址拉起应用失败后降级url
    /**
     * Both getEcpm and the $swp$ price token read this value.
     */
    public int ecpm = 0;//报价cpm

    public String requestId2 = ""; //响应唯一标识


    public int materialType = 0;//创意物料类型  1-图片 2-视频
    public List<String> imageUrls = new ArrayList<>(); //图片列表
    /**
     * width and height start at 0; bindAdData uses the pair 0,0 to detect that creativeType gave
     * no size.
     */
    public int width = 0; //最终展示图片宽度
    public int height = 0; //最终展示图片高度
    public String videoUrl = ""; //视频地址
    public String playUrl = ""; //视频预览缩略图
    public long videoDuration = 0L;//视频时长
    public String title = ""; //广告标题
    public String desc = ""; //广告描述
    public String customDesc =""; //自定义描述信息

    //交互行为类型
    public int behavior = 0;//10-浏览 11-deeplink 13-下载

    public ApiAppInfo appInfo = null; //应用信息

    public String iconUrl = ""; //应用图标

    public String logoUrl = ""; //广告标识地址

    /**
     * Keyed by trackingEvent. If the list repeats an event id, the later entry replaces the
     * earlier one.
     */
    public Map<Integer, AdResponse.TrackingInfo> trackingMap = new HashMap<>();

    /**
     * Fills this ad from one item of the reply. It must run before any tracking method, because
     * those methods only read trackingMap and the fields set here.
     */
    @Override
    public void bindAdData(AdResponse nativeAd, AdResponse.AdItem dataBean, AdRequest apiSlot, BidStrategy bridgeSlot, String requestId, Map<String, String> headers) {
        // The base class binds first, so getSource and the base class state are ready before the
        // app info is built.
        super.bindAdData(nativeAd, dataBean, apiSlot, bridgeSlot, requestId, headers);

        deepLink = dataBean.deepLink;
        targetUrl = dataBean.targetUrl;
        try {
            // The long price is narrowed to int, so the ecpm keeps only what fits in an int.
            ecpm =(int) dataBean.price;
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestId2 = nativeAd.requestId;

        // Copying into a new list lets the loops below run over an empty list when fileList is
        // null.
        List<AdResponse.FileInfo> fileList = new ArrayList<>();
        if(dataBean.fileList!=null){
            fileList.addAll(dataBean.fileList);
        }

        // These creative types are handled as video: materialType 2, and 11, 16 and 19 fix the
        // aspect ratio. 10 and 15 set no size, so they fall through to the verticalFlag default
        // below.
        if (dataBean.creativeType == 10 || dataBean.creativeType == 11 || dataBean.creativeType == 15 ||
                dataBean.creativeType == 16 || dataBean.creativeType == 19) {

            //videoList
            materialType = 2;
            if (dataBean.creativeType == 11) {
                //竖版视频
                width = 9;
                height = 16;
            } else if (dataBean.creativeType == 16) {
                //横版视频
                width = 16;
                height = 9;
            } else if (dataBean.creativeType == 19) {
                //沉浸式视频
                width = 9;
                height = 16;
            }

            videoDuration = dataBean.videoDuration;

            // Only the first file of type 2 becomes videoUrl; any later video files are ignored.
            for (AdResponse.FileInfo fileInfo : fileList) {
                if (fileInfo.fileType == 2) {
                    videoUrl = fileInfo.url;
                    break;
                }
            }
        } else {
            // Every other creative type is treated as an image, with fixed pixel sizes for the
            // listed codes.
            materialType = 1;
            // imageList
           if (dataBean.creativeType == 2) {
                //1080*1920
                width = 1080;
                height = 1920;
            } else if (dataBean.creativeType == 3) {
                //512*512
                width = 512;
                height = 512;
            } else if (dataBean.creativeType == 6) {
                //1280*720
                width = 1280;
                height = 720;
            } else if (dataBean.creativeType == 7) {
                //320*320
                width = 320;
                height = 320;
            } else if (dataBean.creativeType == 8) {
                //320*210
                width = 320;
                height = 210;
            } else if (dataBean.creativeType == 18) {
                //沉浸式图片
                width = 1080;
                height = 1920;
            }

            // Each file of type 1 is appended in order. The list is not cleared first, so the
            // images add to whatever imageUrls already holds.
            for (AdResponse.FileInfo fileInfo : fileList) {
                if (fileInfo.fileType == 1) {
                    imageUrls.add(fileInfo.url);
                }
            }
        }
        // Runs when no branch set a size. For example, creativeType 10 with verticalFlag false
        // ends as 1280x720.
        if (width == 0 && height == 0) {
            if(dataBean.verticalFlag){
                width = 1080;
                height = 1920;
            }else{
                width = 1280;
                height = 720;
            }
        }



        //标题和描述
        title = dataBean.title;
        desc = dataBean.desc;
        if(dataBean.app!=null){
            downloadUrl = dataBean.app.downloadUrl;
            // The assignment inside the argument list also stores the package name in the
            // appPackage field, which getAdPackageName returns.
            appInfo = new ApiAppInfo(getSource(),dataBean.app.appName,dataBean.app.developerName,
                    dataBean.app.versionName,dataBean.app.permissionUrl,dataBean.app.privacyUrl,appPackage = dataBean.app.appPackage,new HashMap<>());
            iconUrl = dataBean.app.appIconUrl;
            appInfo.setIntroduceUrl(dataBean.app.appDescUrl);
            appInfo.setApkSize(dataBean.app.apkSize);
        }

        // TextUtils.isEmpty treats null as empty, so a null deepLink or downloadUrl falls through
        // to the next case.
        if (!TextUtils.isEmpty(deepLink)) {
            behavior = 11; // deeplink
        } else if (!TextUtils.isEmpty(downloadUrl)) {
            behavior = 13; // 下载
        }else{
            behavior = 10; // 浏览
        }

        // The logo URL is taken only when the logo file is of type 1; otherwise logoUrl stays
        // empty and getLogoResId supplies a bundled drawable.
        if (dataBean.logoFile!=null && dataBean.logoFile.fileType == 1) {
            logoUrl = dataBean.logoFile.url;
        }

        if(dataBean.trackingList!=null) {
            for (AdResponse.TrackingInfo trackingInfo : dataBean.trackingList) {
                trackingMap.put(trackingInfo.trackingEvent,trackingInfo);
            }
        }
    }

    //网络类型
    public final String tokenNonce = "$nt$";

    //运营商代码
    public final String tokenCa = "$ca$";

    //竞价结果类型
    public final String tokenBr = "$br$";

    //加密后的价格
    public final String tokenSwp = "$swp$";

    //按下时的 x 坐标
    public final String tokenDx = "$dx$";

    //按下时的 y 坐标
    public final String tokenDy = "$dy$";

    //弹起时的 x 坐标
    public final String tokenUx = "$ux$";

    //弹起时的 y 坐标
    public final String tokenUy = "$uy$";

    //点击区域的宽，单位 dp
    public final String tokenAcw = "$acw$";

    //点击区域的高，单位 dp
    public final String tokenAch = "$ach$";

    //点击的 item 类型
    public final String tokenItm = "$itm$";

    //缩放类型点击的 x 值
    public final String tokenXma = "$xma$";


    //缩放类型点击的 y 值
    public final String tokenYma = "$yma$";

    //缩放类型点击的 z 值
    public final String tokenZma = "$zma$";

    //视频播放时间
    public final String tokenProgress = "$progress$";

    //获胜方是否为本平台：1 是，2 否
    public final String tokenBcl = "$bcl$";

    /**
     * Skips null or empty URLs and sends the rest via getWithTag with this ad's headers. The tag
     * names the event that produced the request.
     */
    private void reportUrl(String url,String tag){

        if(TextUtils.isEmpty(url)){
            return;
        }

        getWithTag(url, tag,getHeaders());
    }

    /**
     * Sends every URL stored for a video event id. Only the network type token and the playback
     * position token (in seconds) are filled. Ids with no entry or with an empty list send
     * nothing.
     */
    private void reportTracking(int trackingId,long currentProgressSecond){
        AdResponse.TrackingInfo trackingInfo = trackingMap.get(trackingId);
        if(trackingInfo!=null){
            if(trackingInfo.trackUrls!=null && !trackingInfo.trackUrls.isEmpty()){
                for (int i = 0; i < trackingInfo.trackUrls.size(); i++) {
                    String temp = trackingInfo.trackUrls.get(i);
                    String realUrl = temp.replace(tokenNonce,OpenApiRequest.getNetworkTypeName()).replace(tokenProgress,String.valueOf(currentProgressSecond));
                    reportUrl(realUrl,"playVideoReport");
                }
            }
        }
    }

    /**
     * One-shot flags per instance, so each quarter mark is reported at most once.
     */
    private boolean reported25;
    private boolean reported50;
    private boolean reported75;

    /**
     * Returns a listener whose callbacks all do nothing; no tracking is tied to these events.
     */
    @Override
    public AdStateListener getAdStyle() {
        return new AdStateListener() {
            @Override
            public void onShow() {

            }

            @Override
            public void onClick() {

            }

            @Override
            public void onClose() {

            }

            @Override
            public void onSkip() {

            }

            @Override
            public void onVideoStart() {

            }

            @Override
            public void onVideoEnd() {

            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail() {

            }

            @Override
            public void onDownloadStart() {

            }

            @Override
            public void onDownloadFinish() {

            }

            @Override
            public void onInstallFinish() {

            }
        };
    }

    /**
     * Sends the video playback tracking: start, end and the 25, 50 and 75 percent marks.
     */
    @Override
    public DownloadProgressListener getAdExtraInfo() {
        return new DownloadProgressListener() {
            @Override
            public void onProgress(long second, long progress, long duration) {
                // The else-if chain reports at most one mark per call. If progress jumps from 10
                // to 80, this call reports only 25; 50 and 75 follow on the next two calls that
                // still have progress of 75 or more.
                if(progress >= 25 && !reported25){
                    reported25 = true;
                    reportTracking(10012,second); // 视频播放25%
                } else if(progress >= 50 && !reported50){
                    reported50 = true;
                    reportTracking(10013,second); // 视频播放50%
                } else if(progress >= 75 && !reported75){
                    reported75 = true;
                    reportTracking(10014,second); // 视频播放75%
                }
            }

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onResume() {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onRetry() {

            }

            // Playback start is reported with position 0, whatever value auto has.
            @Override
            public void onAutoPlay(boolean auto) {
                reportTracking(10010,0L); // 视频播放开始
            }

            @Override
            public void onFinish() {
                reportTracking(10011,0L); // 视频播放结束
            }

            @Override
            public void onDeleted() {

            }

            @Override
            public void onInstalled() {

            }
        };
    }

    /**
     * Encrypts a price string with AES in ECB mode with PKCS5 padding, then Base64-encodes the
     * result without line wraps and URL-encodes it so it can sit inside a query string.
     */
    private String encryptContent(String content){
        // The key is read from the slot extra secret_key as Base64 text.
        String secretKey = apiSlot.getExtra("secret_key");
        try {
            Cipher yyCipher = Cipher.getInstance("AES/ECB/PKCS5PADDING");
            Key yyKey = new SecretKeySpec(Base64.decode(secretKey,Base64.DEFAULT), "AES");
            yyCipher.init(Cipher.ENCRYPT_MODE, yyKey);
            byte[] encBytes = yyCipher.doFinal(content.getBytes());
            return URLEncoder.encode(Base64.encodeToString(encBytes, Base64.NO_WRAP), "UTF-8");
        }catch (Exception e){
            String error ="secretContent exp: " + Log.getStackTraceString(e);
            // If the key is missing or malformed, or encryption throws, the input is returned
            // unchanged, so the token receives the plain value.
            return content;
        }
    }

    /**
     * Handles a click: the base class click logic runs, then every URL stored under event id 1
     * (click) is sent with the click details filled in.
     */
    @Override
    public void performClick(Activity activity, int behavior, boolean downOnDirectView, boolean upOnDirectView) {
        super.performClick(activity, behavior, downOnDirectView, upOnDirectView);
        // 点击追踪链接
        AdResponse.TrackingInfo trackingInfo = trackingMap.get(1);
        if(trackingInfo!=null){
            if(trackingInfo.trackUrls!=null && !trackingInfo.trackUrls.isEmpty()){
                for (int i = 0; i < trackingInfo.trackUrls.size(); i++) {
                    String temp = trackingInfo.trackUrls.get(i);
                    // The click area's width and height are converted from pixels to dp before
                    // they are substituted.
                    String realUrl = temp.replace(tokenNonce,OpenApiRequest.getNetworkTypeName()).
                            replace(tokenCa,String.valueOf(OpenApiRequest.getCarrierCode())).
                            replace(tokenAcw,String.valueOf(YYUtils.px2dp(touchListener.getWidth()))).
                            replace(tokenAch,String.valueOf(YYUtils.px2dp(touchListener.getHeight())));
                    // 2 为缩放类型的点击
                    if(touchListener.getClickType()== 2) {
                        // Click type 2 fills the three axis values and sets the item token to 2;
                        // coordinate tokens are left as they are.
                        realUrl = realUrl.replace(tokenXma, String.valueOf(touchListener.getXma())).
                                replace(tokenYma, String.valueOf(touchListener.getYma())).
                                replace(tokenZma, String.valueOf(touchListener.getZma())).
                                replace(tokenItm,"2");
                    }else {
                        // Any other click type fills the down and up coordinates, truncated to
                        // int, and sets the item token to 1.
                        realUrl = realUrl.replace(tokenDx, String.valueOf((int) touchListener.getDownX())).
                                replace(tokenDy, String.valueOf((int) touchListener.getDownY())).
                                replace(tokenUx, String.valueOf((int) touchListener.getUpX())).
                                replace(tokenUy, String.valueOf((int) touchListener.getUpY())).
                                replace(tokenItm,"1");
                    }
                    reportUrl(realUrl,"onAdViewClick");
                }
            }
        }

    }

    /**
     * Sends the exposure URLs stored under event id 2, with bidding result 0 and the encrypted
     * ecpm as the price. The view argument is not used.
     */
    @Override
    public void registerViewForInteraction(View viewGroup) {
        // 曝光追踪链接
        AdResponse.TrackingInfo trackingInfo = trackingMap.get(2);
        if(trackingInfo!=null){
            if(trackingInfo.trackUrls!=null && !trackingInfo.trackUrls.isEmpty()){
                for (int i = 0; i < trackingInfo.trackUrls.size(); i++) {
                    String temp = trackingInfo.trackUrls.get(i);
                    String realUrl = temp.replace(tokenNonce,OpenApiRequest.getNetworkTypeName()).
                            replace(tokenCa,String.valueOf(OpenApiRequest.getCarrierCode())).
                            replace(tokenBr,String.valueOf(0)).
                            replace(tokenSwp,encryptContent(String.valueOf(getEcpm())));
                    reportUrl(realUrl,"onAdViewExposed");
                }
            }
        }
    }

    /**
     * Close URLs under event id 3 are sent as stored, with no tokens replaced.
     */
    @Override
    public void onAdClose() {
        // 关闭追踪链接
        AdResponse.TrackingInfo trackingInfo = trackingMap.get(3);
        if(trackingInfo!=null){
            if(trackingInfo.trackUrls!=null && !trackingInfo.trackUrls.isEmpty()){
                for (int i = 0; i < trackingInfo.trackUrls.size(); i++) {
                    String temp = trackingInfo.trackUrls.get(i);
                    reportUrl(temp,"onAdClose");
                }
            }
        }
    }

    /**
     * Sends the bidding result URLs under event id 5 for a lost auction. reason 1 maps the result
     * token to 1 and any other reason maps it to 4. The given price is encrypted, and the winner
     * token is 1 only when winAd is oppoapi or oppo.
     */
    @Override
    public void reportEvent(int price, int reason, String winAd) {
        // 竞价结果追踪链接
        AdResponse.TrackingInfo trackingInfo = trackingMap.get(5);
        if(trackingInfo==null){
            return;
        }
        if(trackingInfo.trackUrls==null || trackingInfo.trackUrls.isEmpty()){
            return;
        }

        for (int i = 0; i < trackingInfo.trackUrls.size(); i++) {
            String temp = trackingInfo.trackUrls.get(i);
            String realUrl = temp.replace(tokenNonce,OpenApiRequest.getNetworkTypeName()).
                    replace(tokenBr, reason == 1 ? "1" : "4").
                    replace(tokenSwp,encryptContent(String.valueOf(price))).
                    replace(tokenBcl, "oppoapi".equals(winAd)||"oppo".equals(winAd)?"1":"2");
            reportUrl(realUrl,"biddingFail");
        }
    }

    /**
     * Returns the item's video duration, which stays 0 for image creatives.
     */
    @Override
    public long getExpireTime() {
        return videoDuration;
    }

    @Override
    public int getTemplateType() {
        return 0;
    }

    @Override
    public String getExtra() {
        return "";
    }

    /**
     * Not set by bindAdData, so it stays empty unless assigned from outside.
     */
    @Override
    public String getFallbackUrl() {
        return deepLinkFallbackUrl;
    }

    @Override
    public String getAdSource() {
        return "";
    }

    /**
     * Returns targetUrl, the same value as getWebUrl, rather than the app downloadUrl.
     */
    @Override
    public String getAppDownloadUrl() {
        return targetUrl;
    }

    @Override
    public String getWebUrl() {
        return targetUrl;
    }

    /**
     * The deep link from the item is served here, while getDeepLink returns landingUrl.
     */
    @Override
    public String getOpenUrl() {
        return deepLink;
    }

    @Override
    public String getDeepLink() {
        return landingUrl;
    }

    @Override
    public String getVideoUrl() {
        return videoUrl;
    }

    @Override
    public String getAdPackageName() {
        return appPackage;
    }

    @Override
    public String getDownloadUrl() {
        return downloadUrl;
    }

    @Override
    public boolean isDirectRedirect() {
        return false;
    }

    @Override
    public String getAdText() {
        return customDesc;
    }

    @Override
    public int getShakeSensitivity() {
        return 0;
    }

    @Override
    public int getInteractionType() {
        return 0;
    }

    @Override
    public String getSlotId() {
        return "";
    }

    /**
     * This override and the other URL helpers below ignore their input and return an empty string.
     */
    @Override
    public String formatUrl(String url,long progress, long duration){
        return "";
    }

    @Override
    public String decodeParam(String url){
        return "";
    }

    @Override
    public String getCoverUrl() {
        return playUrl;
    }

    @Override
    public String encryptParam(String url) {
        return "";
    }

    @Override
    public int getIconResId() {
        return R.mipmap.yyad_icon_default;
    }

    @Override
    public int getMaterialWidth() {
        return this.width;
    }

    /**
     * Returns 0 when a remote logo URL exists, so a caller can use the URL; otherwise returns the
     * bundled logo drawable.
     */
    @Override
    public int getLogoResId() {
        if(!TextUtils.isEmpty(getLogoUrl())){
            return 0;
        }else {
            return R.mipmap.yyad_logo_com_oppo;
        }
    }

    @Override
    public String getDesc() {
        return desc;
    }

    @Override
    public int getEcpm() {
        return ecpm;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public String getId() {
        return requestId2;
    }

    /**
     * The same constant is stored in ApiAppInfo and is one of the winAd values that counts as this
     * platform in reportEvent.
     */
    @Override
    public String getSource() {
        return "oppoapi";
    }

    @Override
    public List<String> getImageUrls() {
        return imageUrls;
    }

    @Override
    public String getLogoUrl() {
        return logoUrl;
    }

    @Override
    public int getMaterialType() {
        return materialType;
    }

    @Override
    public int getMaterialSubType() {
        return 0;
    }

    @Override
    public int getTriggerMode() {
        return 0;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getAdType() {
        return 0;
    }

    @Override
    public int getBookId() {
        return 0;
    }

    @Override
    public int getMaterialHeight() {
        return this.height;
    }

    @Override
    public int getBehavior() {
        return behavior;
    }

    @Override
    public int getSplashLogoResId() {
        return R.mipmap.yyad_logo_splash_oppo;
    }

    @Override
    public String getAdTag() {
        return "";
    }


    /**
     * Runs the base price handling, then sends the event id 5 URLs as a win: result token 0 and
     * the encrypted ecpm. The price argument itself is not substituted.
     */
    @Override
    public void setPrice(int price) {
        super.setPrice(price);
        // 竞价结果追踪链接
        AdResponse.TrackingInfo trackingInfo = trackingMap.get(5);
        if(trackingInfo!=null){
            if(trackingInfo.trackUrls!=null && !trackingInfo.trackUrls.isEmpty()){
                for (int i = 0; i < trackingInfo.trackUrls.size(); i++) {
                    String temp = trackingInfo.trackUrls.get(i);
                    String realUrl = temp.replace(tokenNonce,OpenApiRequest.getNetworkTypeName()).
                            replace(tokenBr,String.valueOf(0)).
                            replace(tokenSwp,encryptContent(String.valueOf(getEcpm())));
                    reportUrl(realUrl,"biddingSuccess");
                }
            }
        }
    }

    @Override
    public InstallListener getAdSizeInfo() {
        return new InstallListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onInstallEnd() {

            }

            @Override
            public void onPrepared() {

            }

            @Override
            public void onCancel() {

            }
        };
    }

    @Override
    public DownloadListener2 getAdTagInfo() {
        return new DownloadListener2() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onStartDownload() {

            }

            @Override
            public void onProgress(int progress, long millis) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onPrepared() {

            }
        };
    }

    /**
     * Always reports not expired; freshness is checked only by isValid.
     */
    @Override
    public boolean isExpired() {
        return false;
    }

    /**
     * The ad stays valid for 1,200,000 ms, that is 20 minutes, measured from createTime.
     */
    @Override
    public boolean isValid() {
        // 20 分钟内有效
        return System.currentTimeMillis() - createTime < 1200000L;
    }

    @Override
    public int getStyleType() {
        return 0;
    }

    @Override
    public ApiAppInfo getAppInfo() {
        return appInfo;
    }

    @Override
    public String signParam(String url) {
        return "";
    }

    @Override
    public String formatParam(String url, int progress) {
        return "";
    }

    @Override
    public String wrapParam(String url) {
        return "";
    }

}
