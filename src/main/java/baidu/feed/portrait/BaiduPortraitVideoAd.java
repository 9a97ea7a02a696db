/*
 * Wraps one Baidu portrait video native response as an ad view in the app's NativeAdView2
 * framework. The loader creates it with no response and injects one later, so most accessors first
 * check nativeAd and return an empty string, an empty list, zero or null when it is unset.
 * createAdView builds a single muted FeedPortraitVideoView that autoplays only on Wi-Fi.
 * bindClickViews registers the container with the SDK and forwards exposure and click callbacks to
 * the base class. reportError and setAdStatus send bidding loss and win results back to the SDK.
 */
package baidu.feed.portrait;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.baidu.mobads.sdk.api.FeedNativeView;
import com.baidu.mobads.sdk.api.FeedPortraitVideoView;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.google.gson.Gson;
import com.evveza.ad.base.response.app.YYAdAppInfo;
import com.evveza.common.YYLog;
import com.evveza.common.util.Util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import ad.request.AdRequest;
import app.ad.core.AdTouchHelper;
import ad.model.core.AdResponseListener;
import app.ad.core.base.NativeAdView2;
import app.ads.channel.baidu.BaiduAdUtils;
import app.ad.baidu.nativecard.BaiduNativeRenderer;
import ad.report2.BidReportBean;

public class BaiduPortraitVideoAd extends NativeAdView2<NativeResponse, FeedPortraitVideoView> implements BaiduNativeRenderer {

	public BaiduPortraitVideoAd(NativeResponse nativeResponse, AdRequest adRequest) {
        super(nativeResponse, adRequest);
	}

	@Override
	public void reportError(int winPrice, int code, String winAd, BidReportBean bidReportBean) {
		// With no response there is nothing to report the loss against, so the report is silently
		// skipped.
		if (nativeAd == null) {
			return;
		}
		// LinkedHashMap keeps insertion order, so the JSON logged below lists the keys in the
		// order they are put.
		LinkedHashMap<String,Object> extras = new LinkedHashMap<>();
		extras.put("ecpm", winPrice);
		if (!TextUtils.isEmpty(winAd)) {
			// The winning network's code is added only when a winner name is given; otherwise the
			// key is left out.
			extras.put("adn", BaiduAdUtils.getChannelCode(winAd));
		}
		//广告返回时间（秒）
		extras.put("ad_time", System.currentTimeMillis() / 1000);
		// The numeric failure code is turned into the reason string the SDK receives.
		extras.put("reason", BaiduAdUtils.getFailCodeString(code));
		extras.put("is_s", "0");
		extras.put("is_c", "0");
		// The result callback is empty, so the outcome of the report is never checked here.
		nativeAd.biddingFail(extras, (success, msg, data) -> {});
		YYLog.logD("BdReport", "百度竞败，上报数据：" + new Gson().toJson(extras));
	}

	@Override
	public void destroy() {
		super.destroy();
	}

    @Override
    public FeedPortraitVideoView createAdView(Context context) {
        // The view is built once per ad and later calls return the same instance; if no response
        // has been set yet, null is returned.
        if (adView == null && nativeAd != null) {
            adView = new FeedPortraitVideoView(context);

            adView.setShowProgress(false);
            adView.setProgressBackgroundColor(Color.BLACK);
            adView.setProgressBarColor(Color.WHITE);
            adView.setProgressHeightInDp(1);

            adView.setAdData(nativeAd);
			adView.setCanClickVideo(true);
            // The download confirmation frame is used only for a download ad whose SDK is ready
            // and whose slot config asks for confirmation; bindClickViews applies the same
            // three-part test.
            adView.setUseDownloadFrame(isDownload() && adSlot.isSdkReady && adSlot.adContentItem.needDownloadConfirm());
            adView.setVideoMute(true);

            // Playback starts only on Wi-Fi; on other networks the view stays paused. This matches
            // the loader, which caches video only on Wi-Fi.
            if (Util.Network.isWifiConnected()) {
                adView.play();
            } else {
                adView.pause();
            }
        }

		return adView;
    }



    @Override
    public void notifyAdPause() {
        AdTouchHelper.onAdPause(this);
    }

    @Override
    public YYAdAppInfo getAppInfo(){
        // App details are built only for download ads; other ads and an unset response yield null.
        if (!isDownload() || nativeAd == null) {
            return null;
        }
        YYAdAppInfo yyAdAppInfo = new YYAdAppInfo(getSlotId(), nativeAd.getBrandName(), nativeAd.getPublisher(), nativeAd.getAppVersion(), nativeAd.getAppPackage());
        yyAdAppInfo.setPermissionsUrl(nativeAd.getAppPermissionLink());
        yyAdAppInfo.setPrivacyAgreement(nativeAd.getAppPrivacyLink());
        yyAdAppInfo.setIntroduce(nativeAd.getAppFunctionLink());
        yyAdAppInfo.setApkSizeBytes(nativeAd.getAppSize());
        return yyAdAppInfo;
    }

    @Override
    public String getDesc() {
        if (nativeAd == null) {
            return "";
        }
        return nativeAd.getTitle();
    }

    @Override
    public String getIconUrl() {
        if (nativeAd == null) {
            return "";
        }
        return nativeAd.getIconUrl();
    }

    @Override
    public List<String> getImageUrls() {
        if (nativeAd == null) {
            return new ArrayList<>();
        }
        // A single main image takes precedence, and multi-picture URLs are used only when it is
        // empty, with blank entries skipped. For example, an empty image URL with pictures ["a",
        // "", "b"] gives ["a", "b"].
        List<String> images = new ArrayList<>();
        String imageUrl = nativeAd.getImageUrl();
        if (!TextUtils.isEmpty(imageUrl)) {
            images.add(imageUrl);
        } else if (nativeAd.getMultiPicUrls() != null) {
            for (String pic : nativeAd.getMultiPicUrls()) {
                if (!TextUtils.isEmpty(pic)) {
                    images.add(pic);
                }
            }
        }
        return images;
    }

    @Override
    public String getTitle() {
        if (nativeAd == null) {
            return "";
        }
        // Falls back to the response's description when the brand name is empty.
        String title = nativeAd.getBrandName();
        return TextUtils.isEmpty(title) ? nativeAd.getDesc() : title;
    }

    @Override
    public boolean isValid() {
        // Validity depends only on age, measured from the base class's createTime, and holds even
        // when no response is set. For example, with a cache duration of 1800000 ms, an ad created
        // 1800001 ms ago is invalid.
        return (System.currentTimeMillis() - createTime < BaiduAdUtils.getCacheDurationMs());
    }

    @Override
    public void addView(View clickableView) {
        AdTouchHelper.onAdClicked(this, clickableView);

        if (nativeAd != null) {
            nativeAd.recordImpression(clickableView);
        }
    }

	@Override
	public int getPrice() {
		if (nativeAd == null) {
			return 0;
		}
		return nativeAd.getMainPicHeight();
	}

    @Override
    public void notifyAdShow() {
        AdTouchHelper.onAdStart(this);
    }

	@Override
	public int getSlotType() {
		if (nativeAd == null) {
			return 0;
		}
		return nativeAd.getMainPicWidth();
	}

    @Override
    public void setAdStatus(int ecpm) {
        if (nativeAd == null) {
            return;
        }
		LinkedHashMap<String,Object> extras = new LinkedHashMap<>();
		//排名第二的价格
		extras.put("ecpm", String.valueOf(ecpm));
		//广告返回时间（秒）
		extras.put("ad_time", System.currentTimeMillis() / 1000);
		// As with the loss report, the callback is empty and the result of the win report is
		// ignored.
		nativeAd.biddingSuccess(extras, (success, msg, data) -> {});
		YYLog.logD("BdReport", "百度竞胜，排名第二的价格：" + ecpm + " 上报数据：" + new Gson().toJson(extras));
	}

    @Override
    public boolean isLoaded() {
        if (nativeAd != null) {
            return nativeAd.getMainPicWidth() < nativeAd.getMainPicHeight();
        }
        return false;
    }

    @Override
    public void trackExpose() {
        AdTouchHelper.onAdDestroy(this);
    }

    @Override
    public void bindClickViews(View adContainer, View videoView, View mediaView, List<View> showViewList, List<View> unionClickViews, List<View> creativeClickViews, AdResponseListener responseListener) {
        // The base class binding always runs first, even when no response is present.
        super.bindClickViews(adContainer, videoView, mediaView, showViewList, unionClickViews, creativeClickViews, responseListener);
        if (nativeAd == null) {
            return;
        }
        FeedNativeView feedNativeView = new FeedNativeView(adContainer.getContext());
        feedNativeView.setAdData((XAdNativeResponse) nativeAd);

		List<View> clickViews = new ArrayList<>();
		List<View> creativeViews = new ArrayList<>();
        // The SDK receives two lists. When the download confirmation flow applies, the shown views
        // go in as ordinary click views; otherwise they go in as creative views. The other list
        // stays empty.
        if (isDownload() && adSlot.isSdkReady && adSlot.adContentItem.needDownloadConfirm()) {
        	clickViews.addAll(showViewList);
		} else {
			creativeViews.addAll(showViewList);
		}
        nativeAd.registerViewForInteraction(adContainer, clickViews, creativeViews, new NativeResponse.AdInteractionListener() {
            @Override
            public void onADExposed() {
                // SDK exposure is forwarded to the base class's onAdExpose.
                onAdExpose();
            }

            @Override
            public void onADExposureFailed(int i) {
            }

            @Override
            public void onAdUnionClick() {
            }

            @Override
            public void onADStatusChanged() {
            }

            @Override
            public void onAdClick() {
                // The outer class is named explicitly because the anonymous listener has its own
                // onAdClick, which an unqualified call would hit recursively.
                BaiduPortraitVideoAd.this.onAdClick();
            }
        });
    }

    @Override
    public View getCoverView() {
        return null;
    }

    @Override
    public String getLogoUrl() {
        return null;
    }

    @Override
    public Bitmap getLogoBitmap(Context context) {
        return null;
    }

    @Override
    public boolean isTouchEnabled() {
        return false;
    }

	@Override
    public boolean isDestroyed() {
        return true;
    }

	@Override
    public String getMarketingUrl() {
		return null;
	}

	@Override
	public String getBrand() {
		if (nativeAd == null) {
			return "";
		}
		return nativeAd.getActButtonString();
	}

    @Override
    public View renderFlipPageView() {
        if (nativeAd == null) {
            return null;
        }
        // The flip-page, coupon, e-commerce and shake views below are all rendered by the SDK
        // itself, and each returns null when no response has been set.
        return nativeAd.renderFlipPageView();
    }

	@Override
	public View getAdContainer() {
		return null;
    }

    @Override
	public View renderCouponFloatView(NativeResponse.AdShakeViewListener adShakeViewListener) {
		if (nativeAd == null) {
			return null;
		}
		return nativeAd.renderCouponFloatView(adShakeViewListener);
	}

	@Override
	public View renderECommerceView(NativeResponse.AdShakeViewListener adShakeViewListener) {
		if (nativeAd == null) {
			return null;
		}
		return nativeAd.renderECommerceView(adShakeViewListener);
	}

	@Override
	public View renderShakeView(int width, int height, NativeResponse.AdShakeViewListener adShakeViewListener) {
		if (nativeAd == null) {
			return null;
		}
		return nativeAd.renderShakeView(width, height, adShakeViewListener);
	}

	@Override
    public void pause() {

    }

	@Override
    public void resume() {

    }
}
