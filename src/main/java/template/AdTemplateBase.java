package template;

import android.content.Context;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.ad.feed.FeedAdModel;
import com.alimm.tanx.core.ad.listener.INewTanxExpressAd;

/**
 * Base of the Tanx template ads: keeps the context (tanxc_do) and the ad model, and turns each
 * loaded Tanx ad into an express ad.
 */
public abstract class AdTemplateBase {

    public final Context tanxc_do;
    public final FeedAdModel adModel;

    public AdTemplateBase(Context context, FeedAdModel adModel) {
        this.tanxc_do = context;
        this.adModel = adModel;
    }

    public abstract INewTanxExpressAd tanxc_do(ITanxAd ad);
}
