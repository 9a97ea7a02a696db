package app.ad.holder.list.binding;

import androidx.recyclerview.widget.RecyclerView;

import ad.model.core.AdResponseListener;
import ad.model.core.render.AdRenderable;
import app.ad.core.AdController;

/**
 * The listener of the ads a list shows in its holders (the ad wall): the ad's events, and the
 * holder asking the list to drop the ad at its position.
 */
public interface AdViewBinder extends AdResponseListener {

	default void onAdShow(AdController ad) {
	}

	default void onAdReady(AdController ad) {
	}

	default void onRelease() {
	}

	/** The holder's ad is to leave the list. */
	default void onAdRemove(RecyclerView.ViewHolder holder, AdRenderable ad, int position) {
	}

	/** The user closed the holder's ad: it leaves the list. */
	default void onAdClosed(RecyclerView.ViewHolder holder, AdRenderable ad, int position) {
		onAdRemove(holder, ad, position);
	}
}
