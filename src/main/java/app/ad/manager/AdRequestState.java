/*
 * Mutable holder for one ad request: the listener to notify, the slot config and two flags. All
 * fields are public, and alreadyFit starts false.
 */
package app.ad.manager;

import app.ad.core.AdController;
import ad.view.AdConfig;

public class AdRequestState<T extends AdController> {
	public AdLoadListener<T> listener;
	public AdConfig slot;
	public boolean alreadyFit;
	public boolean preLoadAd; // 是否是预加载的广告

	public AdRequestState(AdLoadListener<T> listener, AdConfig slot, boolean preLoadAd) {
		this.listener = listener;
		this.slot = slot;
		this.preLoadAd = preLoadAd;
	}

	public void setAlreadyFit(boolean alreadyFit) {
		this.alreadyFit = alreadyFit;
	}

	public void setPreLoadAd(boolean preLoadAd) {
		this.preLoadAd = preLoadAd;
	}
}
