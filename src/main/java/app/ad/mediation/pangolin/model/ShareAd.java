/*
 * Native ad over a ShareResponse.ShareData item whose only real behaviour is click handling.
 * performClick opens h5PageLink as a native page when it is set. Otherwise it takes a deeplink
 * from fullScreen, then from sevenSplitScreen, and falls back to their zlink landing page when no
 * deeplink exists or isAppInstalled returns false. Image URLs come from the slot's "picUrl" extra,
 * not from the response. Most other getters return fixed null, 0 or false values, and the listener
 * getters build fresh no-op instances on every call.
 */
package app.ad.mediation.pangolin.model;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.evveza.thirdparty.api.model.ApiAppInfo;

import java.util.ArrayList;
import java.util.List;

import app.ad.callback.AdStateListener;
import app.ad.callback.DownloadListener2;
import app.ad.callback.DownloadProgressListener;
import app.ad.callback.InstallListener;
import app.ad2.BaseNativeAd;

public class ShareAd extends BaseNativeAd<ShareResponse, ShareResponse.ShareData>{
	
    /**
     * Worked case: h5PageLink is empty, fullScreen.deeplink is null and sevenSplitScreen.deeplink
     * is "x", which gives deepLink "x". If isAppInstalled then returns false, the landing URL is
     * fullScreen.zlink, or sevenSplitScreen.zlink when that is empty.
     */
    @Override
	public void performClick(Activity activity, int behavior, boolean downOnDirectView, boolean upOnDirectView) {
    	// Without parsed data a click does nothing at all.
    	if (nativeAd == null || nativeAd.data == null) {
    		return;
    	}
    	String deepLink = nativeAd.data.h5PageLink;
    	// Starts empty, but fullScreen.zlink may overwrite it with null; with sevenSplitScreen
    	// absent, openLandingPage then receives null.
    	String landingUrl = "";
    	if (!TextUtils.isEmpty(deepLink)) {
    		// The h5 link wins outright: neither screen's deeplink or zlink is looked at.
    		behaviorListener.openNativePage(activity, deepLink, "");
    	} else {
    		// Either screen may be null, and these checks keep each fallback step from
    		// dereferencing an absent one.
    		if (nativeAd.data.fullScreen != null) {
    			deepLink = nativeAd.data.fullScreen.deeplink;
    		}
    		// The split-screen deeplink is used only when the full screen gave none, whether null
    		// or empty.
    		if (nativeAd.data.sevenSplitScreen != null && TextUtils.isEmpty(deepLink)) {
    			deepLink = nativeAd.data.sevenSplitScreen.deeplink;
    		}
    		
    		// isAppInstalled opens the deeplink's app when it is installed; otherwise, or with no
    		// deeplink, the landing page opens.
    		if (TextUtils.isEmpty(deepLink) || !behaviorListener.isAppInstalled(activity, deepLink)) {
    			if (nativeAd.data.fullScreen != null) {
        			landingUrl = nativeAd.data.fullScreen.zlink;
        		}
        		// Same fallback order for the landing URL: full screen first, then split screen
        		// only if the first gave nothing.
        		if (nativeAd.data.sevenSplitScreen != null && TextUtils.isEmpty(landingUrl)) {
        			landingUrl = nativeAd.data.sevenSplitScreen.zlink;
        		}
    			// 直接打开landingPage
    			behaviorListener.openLandingPage(activity, landingUrl);
    		}
    	}
	}
    
    @Override
	public int getAdType() {
		return 0;
	}

	@Override
	public int getTriggerMode() {
		return 0;
	}

	@Override
	public int getMaterialType() {
		return 3;
	}

	@Override
	public ApiAppInfo getAppInfo() {
		return null;
	}

	@Override
	public int getTemplateType() {
		return 0;
	}

	@Override
	public List<String> getImageUrls() {
		List<String> imageUrls = new ArrayList<>();
		// Always exactly one entry, read from the slot extra rather than the response, so the list
		// is never empty even when that extra is absent.
		imageUrls.add(getApiSlot().getExtra("picUrl"));
		return imageUrls;
	}

	@Override
	public String getTitle() {
		return null;
	}

	@Override
	public String getDesc() {
		return null;
	}

	@Override
	public String getIconUrl() {
		return null;
	}

	@Override
	public String getLogoUrl() {
		return null;
	}

	@Override
	public String getSlotId() {
		return null;
	}

	@Override
	public String getVideoUrl() {
		return null;
	}

	@Override
	public String getWebUrl() {
		return null;
	}

	@Override
	public String getDeepLink() {
		return null;
	}

	@Override
	public String getAdText() {
		return null;
	}

	@Override
	public String getAdTag() {
		return null;
	}

	@Override
	public String getPlaceId() {
		return null;
	}

	@Override
	public int getStyleType() {
		return 0;
	}

	@Override
	public void setPrice(int price) {
		super.setPrice(price);
	}

	@Override
	public void reportEvent(int price, int reason, String winAd) {
		
	}

	@Override
	public String getId() {
		return null;
	}

	@Override
	public int getBehavior() {
		return 0;
	}

	@Override
	public long getExpireTime() {
		return 0;
	}

	/**
	 * Fixed true, and isExpired is fixed false, so this ad never reports itself as stale whatever
	 * getExpireTime says.
	 */
	@Override
	public boolean isValid() {
		return true;
	}

	@Override
	public int getEcpm() {
		return 0;
	}

	@Override
	public String getAdSource() {
		return null;
	}

	/**
	 * Returns an empty string, where most other string getters here return null.
	 */
	@Override
	public String getExtra() {
		return "";
	}

	@Override
	public String getCoverUrl() {
		return null;
	}

	@Override
	public int getMaterialSubType() {
		return 0;
	}

	@Override
	public String getFallbackUrl() {
		return null;
	}

	@Override
	public int getBookId() {
		return 0;
	}

	@Override
	public int getShakeSensitivity() {
		return 0;
	}

	@Override
	public int getSplashLogoResId() {
		return 0;
	}

	@Override
	public boolean isDirectRedirect() {
		return false;
	}

	@Override
	public boolean isExpired() {
		return false;
	}

	@Override
	public String getAppDownloadUrl() {
		return null;
	}

	@Override
	public String encryptParam(String url) {
		return null;
	}

	@Override
	public String formatParam(String url, int progress) {
		return null;
	}

	@Override
	public String formatUrl(String url, long progress, long duration) {
		return null;
	}
	
    @Override
	public AdStateListener getAdStyle() {
    	// Returns a new listener object on each call; its methods ignore every event, so nothing
    	// is recorded or shared between calls.
    	return new AdStateListener() {
			
			@Override
			public void onVideoStart() {
				
			}
			
			@Override
			public void onVideoEnd() {
				
			}
			
			@Override
			public void onSkip() {
				
			}
			
			@Override
			public void onShow() {
				
			}
			
			@Override
			public void onRenderSuccess() {
				
			}
			
			@Override
			public void onRenderFail() {
				
			}
			
			@Override
			public void onInstallFinish() {
				
			}
			
			@Override
			public void onDownloadStart() {
				
			}
			
			@Override
			public void onDownloadFinish() {
				
			}
			
			@Override
			public void onClose() {
				
			}
			
			@Override
			public void onClick() {
				
			}
		};
	}

	@Override
	public InstallListener getAdSizeInfo() {
		// Returns a fresh no-op InstallListener on each call, like getAdStyle.
		return new InstallListener() {
			
			@Override
			public void onStart() {
				
			}
			
			@Override
			public void onPrepared() {
				
			}
			
			@Override
			public void onInstallEnd() {
				
			}
			
			@Override
			public void onCancel() {
				
			}
		};
	}

	@Override
	public DownloadProgressListener getAdExtraInfo() {
		// Returns a fresh no-op DownloadProgressListener on each call.
		return new DownloadProgressListener() {
			
			@Override
			public void onStart() {
				
			}
			
			@Override
			public void onResume() {
				
			}
			
			@Override
			public void onRetry() {
				
			}
			
			@Override
			public void onProgress(long second, long progress, long duration) {
				
			}
			
			@Override
			public void onPause() {
				
			}
			
			@Override
			public void onInstalled() {
				
			}
			
			@Override
			public void onFinish() {
				
			}
			
			@Override
			public void onError(int code, String message) {
				
			}
			
			@Override
			public void onDeleted() {
				
			}
			
			@Override
			public void onCancel() {
				
			}
			
			@Override
			public void onAutoStart(boolean auto) {
				
			}
		};
	}

	@Override
	public DownloadListener2 getAdTagInfo() {
		// Returns a fresh no-op DownloadListener2 on each call.
		return new DownloadListener2() {
			
			@Override
			public void onStartDownload() {
				
			}
			
			@Override
			public void onProgress(int progress, long millis) {
				
			}
			
			@Override
			public void onPrepared() {
				
			}
			
			@Override
			public void onError(int code, String message) {
				
			}
			
			@Override
			public void onCompleted() {
				
			}
			
			@Override
			public void onCancel() {
				
			}
		};
	}

	@Override
	public String signParam(String url) {
		return null;
	}

	@Override
	public void onAdClose() {
		
	}

	@Override
	public String wrapParam(String url) {
		return null;
	}

	@Override
	public void registerViewForInteraction(View view) {
		
	}

	@Override
	public String getAdPackageName() {
		// Returns a fixed identifier string, the same for every instance.
		return "toutiaoapi";
	}

	@Override
	public int getLogoResId() {
		return 0;
	}

	@Override
	public int getMaterialWidth() {
		return 0;
	}

	@Override
	public int getIconResId() {
		return 0;
	}

	@Override
	public int getMaterialHeight() {
		return 0;
	}

	@Override
	public String decodeParam(String url) {
		return null;
	}

	@Override
	public String getOpenUrl() {
		return null;
	}

}
