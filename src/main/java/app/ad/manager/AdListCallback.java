/*
 * Callbacks a list-based ad pool implements to filter, rank, pick, replace and insert controllers
 * of type T.
 */
package app.ad.manager;

import app.ad.core.AdController;

import java.util.List;

public interface AdListCallback<T extends AdController> {

	void filterAds(List<T> ads);

	T pickBestAd(List<T> ads);

	void sortAds(List<T> ads);

	void replaceAd(T old, T newAd);

	void insertAd(List<T> ads, T newAd);
}
