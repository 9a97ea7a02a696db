/*
 * Wraps one Sigmob native ad data object as a NativeAdView2. It exposes the ad's text, images, app
 * details and media size to the shared ad code, and it forwards SDK exposure and click events to
 * the base class. Getters return an empty string, null or an empty list when the wrapped data is
 * null. Material type 2 is treated as video and type 1 as image: pause, resume and the size
 * getters branch on it, and bindClickViews attaches a media view only for type 2.
 */
package adapter.sigmob.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.sigmob.sdk.base.models.SigImage;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.natives.AdAppInfo;
import com.sigmob.windad.natives.NativeADEventListener;
import com.sigmob.windad.natives.WindNativeAdData;
import com.sigmob.windad.natives.WindNativeUnifiedAd;
import com.evveza.ad.base.response.app.YYAdAppInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.report2.BidReportBean;
import ad.model.core.AdResponseListener;
import app.ad.core.base.NativeAdView2;
import ad.request.AdRequest;

public class SigmobNativeAd extends NativeAdView2<WindNativeAdData, View> {

    /**
     * Set by the loader from its weak reference and may stay null. When set, it is destroyed
     * together with this ad.
     */
    public WindNativeUnifiedAd unifiedAd;

    public SigmobNativeAd(WindNativeAdData nativeAd, AdRequest mAdRequestItem) {
        super(nativeAd, mAdRequestItem);
    }

    @Override
    public String getTitle() {
        if (nativeAd != null) {
            return nativeAd.getTitle();
        }
        return "";
    }

    @Override
    public String getDesc() {
        if (nativeAd != null) {
            return nativeAd.getDesc();
        }
        return "";
    }

    @Override
    public Bitmap getLogoBitmap(Context context) {
        if (nativeAd == null) {
            return null;
        }
        return nativeAd.getAdLogo();
    }

    @Override
    public View getAdContainer() {
        return null;
    }

    @Override
    public YYAdAppInfo getAppInfo() {
        // App details are built only for behavior 12 with SDK app info present. Any other case
        // returns null.
        if (getBehavior() == 12 && nativeAd != null) {
            AdAppInfo info = nativeAd.getAdAppInfo();
            if (info != null) {
                YYAdAppInfo appInfo = new YYAdAppInfo("sigmobsdk", info.getAppName(), info.getAuthorName(),info.getVersionName(), "");
                // A permissions URL wins over the inline list, which is parsed only when no URL is
                // given.
                if (!TextUtils.isEmpty(info.getPermissionsUrl())) {
                    appInfo.setPermissionsUrl(info.getPermissionsUrl());
                } else if (!TextUtils.isEmpty(info.getPermissions())) {
                    try {
                        // permissions arrive as a bracketed list of quoted, comma-separated names
                        String permission = info.getPermissions();
                        // The first and last characters are dropped, quotes are removed, and the
                        // rest is split on commas. For example ["a","b"] becomes a and b, each
                        // mapped to the same fixed label. Split does not trim, so "a", "b" yields
                        // " b". A one-character string makes substring throw, which is caught and
                        // leaves no map set.
                        permission = permission.substring(1, permission.length() - 1);
                        String[] permissionArray = permission.replace("\"", "").split(",");
                        Map<String, String> map = new HashMap();
                        for (String permi : permissionArray) {
                            map.put(permi, "权限");
                        }
                        appInfo.setPermissionsMap(map);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                appInfo.setPrivacyAgreement(info.getPrivacyAgreementUrl());

                // A description URL is preferred. Only the plain-text fallback sets
                // setIntroduceTxt(true).
                if (!TextUtils.isEmpty(info.getDescriptionUrl())) {
                    appInfo.setIntroduce(info.getDescriptionUrl());
                } else if (!TextUtils.isEmpty(info.getDescription())) {
                    appInfo.setIntroduce(info.getDescription());
                    appInfo.setIntroduceTxt(true);
                }
                appInfo.setApkSizeBytes(info.getAppSize());
                return appInfo;
            }
        }
        return null;
    }


    @Override
    public boolean isValid() {
        // Valid for 40 minutes from creation, i.e. 40*60*1000 = 2,400,000 ms. An ad aged 2,400,001
        // ms reports invalid.
        return System.currentTimeMillis() - getAdData().getCreateTime() <= 40 * 60 * 1000;
    }


    @Override
    public void reportError(int bidType, int betWinner, String betName, BidReportBean biddingReportBean) {

    }

    @Override
    public void setAdStatus(int bidType) {

    }

    @Override
    public void pause() {
        // Only video material (type 2) has playback to pause. Image ads ignore the call, and
        // resume follows the same rule.
        if (getMaterialType() == 2 && nativeAd != null) {
            nativeAd.pauseVideo();
        }
    }

    @Override
    public void resume() {
        if (getMaterialType() == 2 && nativeAd != null) {
            nativeAd.resumeVideo();
        }
    }

    @Override
    public void destroy() {
        // The data object is released first, then any attached unified ad, and the base cleanup
        // runs last.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        if (unifiedAd != null) {
            unifiedAd.destroy();
        }
        super.destroy();
    }

    @Override
    public int getPrice() {
        // Returns the video height for material 2, or the first image's height for material 1,
        // since the loop breaks after one element. An empty image list or any other material type
        // returns 0.
        int price = 0;
        if (getMaterialType() == 2 && nativeAd != null) {
            price = nativeAd.getVideoHeight();
        } else if (getMaterialType() == 1 && nativeAd != null) {
            List<SigImage> images = nativeAd.getImageList();
            for (SigImage sigImage : images) {
                price = sigImage.getHeight();
                break;
            }
        }
        return price;
    }

    @Override
    public int getSlotType() {
        int width = 0;
        // Mirrors getPrice but returns width: the video width, or the first image's width.
        if (getMaterialType() == 2 && nativeAd != null) {
            width = nativeAd.getVideoWidth();
        } else if (getMaterialType() == 1 && nativeAd != null) {
            List<SigImage> images = nativeAd.getImageList();
            for (SigImage sigImage : images) {
                width = sigImage.getWidth();
                break;
            }
        }
        return width;
    }

    @Override
    public boolean isLoaded() {
        // Compares width with height, e.g. 720x1280 gives true and 1280x720 gives false. When both
        // are 0 (no media), the result is false.
        return getSlotType() < getPrice();
    }

    @Override
    public View getCoverView() {
        return null;
    }

    @Override
    public String getMarketingUrl() {
        return "";
    }

    @Override
    public String getIconUrl() {
        if (nativeAd != null) {
            return nativeAd.getIconUrl();
        }
        return "";
    }

    @Override
    public String getLogoUrl() {
        return "";
    }

    @Override
    public String getBrand() {
        if (nativeAd != null) {
            return nativeAd.getCTAText();
        }
        return "";
    }

    @Override
    public List<String> getImageUrls() {
        // Image URLs are collected in list order, skipping empty ones, and the video cover URL is
        // appended last when present.
        List<String> images = new ArrayList<>();
        if (nativeAd != null) {
            List<SigImage> list = nativeAd.getImageList();
            if (list != null) {
                for (SigImage siminage : list) {
                   if (TextUtils.isEmpty(siminage.getImageUrl())) {
                       continue;
                   } else {
                       images.add(siminage.getImageUrl());
                   }
                }
            }

            if (!TextUtils.isEmpty(nativeAd.getVideoCoverImageUrl())) {
                images.add(nativeAd.getVideoCoverImageUrl());
            }
        }
        return images;
    }

    @Override
    public void bindClickViews(View container, View videoCover, View closeView, List<View> clickViews, List<View> normalClicks, List<View> downloadViews, AdResponseListener ignored) {
        // The base binding runs before the null check, so it happens even when there is no ad data
        // to bind.
        super.bindClickViews(container, videoCover, closeView, clickViews, normalClicks, downloadViews, ignored);
        if (nativeAd == null) {
            return;
        }

        // A media view is attached only when the cover is a ViewGroup and the material is video.
        // All media callbacks are left empty.
        if (videoCover instanceof ViewGroup && getMaterialType() == 2) {
            nativeAd.bindMediaView((ViewGroup)videoCover, new WindNativeAdData.NativeADMediaListener() {
                @Override
                public void onVideoLoad() {

                }

                @Override
                public void onVideoError(WindAdError windAdError) {

                }

                @Override
                public void onVideoStart() {

                }

                @Override
                public void onVideoPause() {

                }

                @Override
                public void onVideoResume() {

                }

                @Override
                public void onVideoCompleted() {

                }
            });
        }

        // Only exposure and click are forwarded, to onAdExpose and onAdClick. SDK errors and
        // detail show/dismiss events are ignored.
        nativeAd.bindViewForInteraction(container, clickViews, normalClicks, null,
                new NativeADEventListener() {
                    @Override
                    public void onAdError(WindAdError windAdError) {

                    }

                    @Override
                    public void onAdExposed() {
                        onAdExpose();
                    }

                    @Override
                    public void onAdClicked() {
                        onAdClick();
                    }

                    @Override
                    public void onAdDetailShow() {

                    }

                    @Override
                    public void onAdDetailDismiss() {

                    }
                });
    }

    @Override
    public View createAdView(Context context) {
        return null;
    }

    @Override
    public boolean canAddTouchViews() {
        return true;
    }

    /**
     * Always true, with no condition.
     */
    public boolean isBindClickEventLater() {
        return true;
    }
}
