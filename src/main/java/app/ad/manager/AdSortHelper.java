/*
 * Static helpers that pick, prune and sort lists of ad controllers by validity, priority and time.
 */
package app.ad.manager;

import app.ad.core.AdController;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * @description: 广告列表排序
 */
public final class AdSortHelper {
	/**
	 * Returns the first valid ad in list order. When none is valid it returns the first element,
	 * and it returns null for an empty list.
	 */
	public static  <T extends AdController> T pickValidAd(AdListCallback callback, List<T> ads) {
		T bestAd = null;
		for (T ad : ads) {
			if (ad.isValid()) {
				bestAd = ad;
				break;
			}
		}
		//没有valid的 默认拿最上面一个
		if (bestAd == null && ads.size() > 0) {
			bestAd = ads.get(0);
		}
		return bestAd;
	}

	public static  <T extends AdController> void removeInvalidAds(AdListCallback callback, List<T> ads, T bestAd) {
		Iterator<T> iterator = ads.iterator();
		while (iterator.hasNext()) {
			T ad = iterator.next();
			if (!ad.isValid()) {
				callback.replaceAd(ad, bestAd);
				// Removal goes through the iterator, after the callback has seen the invalid ad
				// and its replacement.
				iterator.remove();
			}
		}
	}

	public static  <T extends AdController> void sortByPriorityDesc(AdListCallback callback, List<T> list) {
		Collections.sort(list, (a1, a2) -> {
			T ad1 = a1;
			T ad2 = a2;
			// Higher priority comes first, and ties put the newer time first: priorities 3 and 5
			// sort as 5, 3.
			int result = ad2.getAdData().getPriority() - ad1.getAdData().getPriority();
			if (result == 0) {
				return Long.compare(ad2.getAdData().getTime(), ad1.getAdData().getTime());
			}
			return result;
		});
	}

	public static  <T extends AdController> void sortByPriorityAsc(AdListCallback callback, List<T> ad) {
		Collections.sort(ad, (a1, a2) -> {
			T ad1 = a1;
			T ad2 = a2;
			// Priority still sorts high to low, as in sortByPriorityDesc; only ties differ, with
			// the smaller time first.
			int result = ad2.getAdData().getPriority() - ad1.getAdData().getPriority();
			if (result == 0){
				return Long.compare(ad1.getAdData().getTime() , ad2.getAdData().getTime());
			}
			return result;
		});
	}
}
