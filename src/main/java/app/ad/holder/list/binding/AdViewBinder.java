package app.ad.holder.list.binding;

import androidx.recyclerview.widget.RecyclerView;

import ad.model.core.AdResponseListener;
import ad.model.core.render.AdRenderable;

/**
 * Binds a rendered ad into a RecyclerView holder at the given adapter position.
 */
public interface AdViewBinder extends AdResponseListener {
	void bind(RecyclerView.ViewHolder holder, AdRenderable ad, int position);
}
