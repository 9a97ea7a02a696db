/*
 * Feed template that builds its express ad by passing a feed ad, the inherited tanxc_do value and
 * this template's own adLists to a new tanxc_if.
 */
package app.feed;

import android.content.Context;

import template.AdTemplateBase;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.ad.feed.FeedAdModel;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedAd;
import com.alimm.tanx.core.ad.ad.template.rendering.feed.tanxc_if;
import com.alimm.tanx.core.ad.listener.INewTanxExpressAd;

public final class FeedTemplateAd extends AdTemplateBase {
	public final FeedAdLists adLists = new FeedAdLists();

	public FeedTemplateAd(Context context, FeedAdModel adModel) {
		super(context, adModel);
	}

	@Override
	public final INewTanxExpressAd tanxc_do(ITanxAd ad) {
		// Throws ClassCastException when ad is not an ITanxFeedAd.
		ITanxFeedAd feedAd = (ITanxFeedAd) ad;
		return new tanxc_if(tanxc_do, feedAd, adLists);
	}
}
