/*
 * Sits between the player and the app's reward listener: each event goes to the delegate when one
 * is set. The show event also marks the ad exposed and reports it through AdReporter, using the
 * slot reached through LoadedRewardVideoAd, RewardAdDelivery and RewardLoadCallback.
 */
package com.adsdk.core;

import android.os.Bundle;

import com.torvalia.adsdk.lib.interf.PtgRewardVideoAd;
import com.torvalia.adsdk.lib.model.AdError;

public final class RewardInteractionForwarder
  implements PtgRewardVideoAd.RewardAdInteractionListener
{
  public final LoadedRewardVideoAd parent;
  public final PtgRewardVideoAd.RewardAdInteractionListener delegate;
  /**
   * The flag is per wrapper, so each registered wrapper reports its own first show.
   */
  private boolean shown;
  
  public RewardInteractionForwarder(LoadedRewardVideoAd ad, PtgRewardVideoAd.RewardAdInteractionListener paramRewardAdInteractionListener)
  {
    parent = ad;
    delegate = paramRewardAdInteractionListener;
    shown = false;
  }
  
  @Override
  public void onAdClose()
  {
    // A null delegate turns each event into a no-op; only onAdShow still does its exposure work.
    if (delegate != null) {
      delegate.onAdClose();
    }
  }
  
  @Override
  public void onAdShow()
  {
	  if (parent.adConfig != null) {
		  // Set before the delegate runs, so the delegate already sees the ad as exposed.
		  parent.adConfig.exposed = true;
	  }
	  if (delegate != null) {
		  delegate.onAdShow();
	  }
	  // Report the first show only
	  if (!shown)
	  {
		  shown = true;
		  // The report is sent after the delegate's onAdShow, and also when there is no delegate.
		  AdReporter.getInstance().reportAdEvent(parent.adConfig, parent.parent.parent.adSlot);
	  }
  }
  
  @Override
  public void onAdVideoBarClick()
  {
    if (delegate != null) {
      delegate.onAdVideoBarClick();
    }
  }
  
  @Override
  public void onRenderError(AdError paramAdError)
  {
    if (delegate != null) {
      delegate.onRenderError(paramAdError);
    }
  }
  
  @Override
  public void onRewardVerify(boolean paramBoolean, Bundle paramBundle)
  {
    if (delegate != null) {
      delegate.onRewardVerify(paramBoolean, paramBundle);
    }
  }
  
  @Override
  public void onSkippedVideo()
  {
    if (delegate != null) {
      delegate.onSkippedVideo();
    }
  }
  
  @Override
  public void onVideoComplete()
  {
    if (delegate != null) {
      delegate.onVideoComplete();
    }
  }
  
  @Override
  public void onVideoError(int paramInt, String paramString)
  {
    if (delegate != null) {
      delegate.onVideoError(paramInt, paramString);
    }
  }
  
  @Override
  public void onVideoPause()
  {
    if (delegate != null) {
      delegate.onVideoPause();
    }
  }
  
  @Override
  public void onVideoProgressUpdate(long paramLong1, long paramLong2)
  {
    if (delegate != null) {
      delegate.onVideoProgressUpdate(paramLong1, paramLong2);
    }
  }
  
  @Override
  public void onVideoResume()
  {
    if (delegate != null) {
      delegate.onVideoResume();
    }
  }
  
  @Override
  public void onVideoStart()
  {
    if (delegate != null) {
      delegate.onVideoStart();
    }
  }
}
