/*
 * Represents one loaded reward video ad handed to the app: it reads price and readiness from its
 * AdEventInfo, registers the app's listeners in AdCacheManager under its adKey, and launches the
 * portrait player activity when shown. The parent chain leads to the RewardLoadCallback that holds
 * the ad slot and the loader. The listener lists live in shared maps in the cache manager and are
 * locked on each update, and the key ties them to this ad.
 */
package com.adsdk.core;

import android.app.Activity;
import android.text.TextUtils;

import com.torvalia.adsdk.lib.core.model.AdErrorImpl;
import com.torvalia.adsdk.lib.interf.NativeAdvertData;
import com.torvalia.adsdk.lib.interf.PtgAppDownloadListener;
import com.torvalia.adsdk.lib.interf.PtgRewardVideoAd;
import com.torvalia.adsdk.lib.model.AdBidLossReason;
import com.torvalia.adsdk.lib.security.AdFilterAdapter;
import com.torvalia.ptgapi.activity.PtgRewardVideoPortraitActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class LoadedRewardVideoAd
  implements PtgRewardVideoAd {
	private String adId;
	public final RewardAdDelivery parent;
	public final String adKey;
	public final AdEventInfo adConfig;

  public LoadedRewardVideoAd(RewardAdDelivery delivery, String key, AdEventInfo paramAdEventInfo) {
	parent = delivery;
	adKey = key;
	adConfig = paramAdEventInfo;
  }

@Override
public void destroy(){
	// Releases what the cache manager holds for this key and detaches the loader's listener, so
	// later load results are no longer delivered to it.
	AdCacheManager localPtgAdCacheManager = AdCacheManager.getInstance();
	localPtgAdCacheManager.release(adKey);
	if (parent.parent.loader.listener != null) {
		parent.parent.loader.listener = null;
	}
}

@Override
public AdFilterAdapter getAdFilterAdapter()
{
	return null;
}

@Override
public String getAdId()
{
	// Copied lazily from the slot's tracking data; if that data is missing the field stays empty
	// and the lookup is retried on the next call.
	if (TextUtils.isEmpty(adId))
	{
		ReportParams localReportParams = parent.parent.adSlot.getTrackingData();
		if (localReportParams != null) {
			adId = localReportParams.adId;
		}
	}
	return adId;
}


@Override
public NativeAdvertData getAdvertData()
{
	return NativeAdvertDataFactory.create(AdRequester.FORMAT_REWARD,false,adConfig);
}

@Override
public String getConsumer()
{
	return "ptgapi";
}

@Override
public long getEcpm()
{
	if (adConfig != null)
	{
		return adConfig.ecpm;
	}
	// Without event info the price is 0.
	return 0;
}

@Override
public int getInteractionType()
{
	return 0;
}

@Override
public Map<String, Object> getMediaExtraInfo()
{
	return null;
}


@Override
public boolean isReady() {
  return (adConfig != null) && (adConfig.isReady());
}


@Override
public boolean isResourceLoaded() {
	return (adConfig != null) && (adConfig.resourceLoaded == true);
}


@Override
public void notifyBidLoss(AdBidLossReason paramAdBidLossReason) {}

@Override
public void notifyBidWin(double paramDouble1, double paramDouble2) {}

@Override
public void setAdFilterAdapter(AdFilterAdapter paramAdFilterAdapter) {}

@Override
public void setDownloadListener(PtgAppDownloadListener paramPtgAppDownloadListener)
{
	AdCacheManager localPtgAdCacheManager = AdCacheManager.getInstance();
	String key = adKey;
	synchronized (localPtgAdCacheManager.downloadListeners) {
		List<PtgAppDownloadListener> list = localPtgAdCacheManager.downloadListeners.get(key);
		if (list == null) {
			list = new ArrayList<>();
			localPtgAdCacheManager.downloadListeners.put(key, list);
		}
		// A listener already registered for this key, by equals, is not added again.
		if (!list.contains(paramPtgAppDownloadListener)) {
			list.add(paramPtgAppDownloadListener);
		}
	}
}

@Override
public void setRewardAdInteractionListener(PtgRewardVideoAd.RewardAdInteractionListener paramRewardAdInteractionListener)
{
	AdCacheManager localPtgAdCacheManager = AdCacheManager.getInstance();
	String key = adKey;
	// Each call wraps the listener anew; the wrapper marks the ad exposed and reports its first
	// show before passing events on.
	RewardInteractionForwarder wrapper = new RewardInteractionForwarder(this, paramRewardAdInteractionListener);
	// With a null key nothing is registered.
	if (key != null) {
		synchronized (localPtgAdCacheManager.rewardListeners) {
			List<PtgRewardVideoAd.RewardAdInteractionListener> list = localPtgAdCacheManager.rewardListeners.get(key);
			if (list == null) {
				list = new ArrayList<>();
				localPtgAdCacheManager.rewardListeners.put(key, list);
			}
			if (!list.contains(wrapper)) {
				list.add(wrapper);
			}
		}
	}
}

@Override
public void showRewardVideoAd(Activity activity) {
	AdEventInfo localAdEvent = adConfig;
	// A stale ad is not launched: an error saying the ad resource has expired and a fresh one
	// should be fetched is sent through the cache manager under this key, with 50007 as both the
	// consumer code and the error code.
	if (!localAdEvent.isReady())
	{
		AdCacheManager localPtgAdCacheManager = AdCacheManager.getInstance();
		AdErrorImpl localObject = new AdErrorImpl();
		localObject.consumer = "ptgapi";
		localObject.consumerCode = 50007;
		localObject.consumerMessage = "广告资源已过期！请获取最新广告资源。";
		localObject.errorCode = 50007;
		localObject.message = "广告资源已过期！请获取最新广告资源。";
		localPtgAdCacheManager.notifyError(adKey, localObject);
		return;
	}
	// The event info and the ad slot go to the activity so it can render and report the ad.
	PtgRewardVideoPortraitActivity.launch(activity,localAdEvent,parent.parent.adSlot);
}

}
