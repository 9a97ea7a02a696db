/*
 * Creates a unified banner view for the request's placement, wraps it in a BannerAd and starts
 * loading. It then turns SDK listener callbacks into renderer reports and ad events. The listener
 * reads the bannerView and bannerAd fields, so both must be set before loadAD runs, and each load
 * call replaces them.
 */
package ads.gdt.banner;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import app.ad.template.TemplateAd;
import app.ad.template.TemplateAdRenderer;
import ad.request.AdRequest;
import ad.gdt.GDTUtils;

public class BannerAdLoader {


	public UnifiedBannerView bannerView;
	public BannerAd bannerAd;

	public BannerAdLoader() {
	}

	public void load(final Context context, final AdRequest adRequest,
			final TemplateAdRenderer adRenderer) {
		// The context must be an Activity; the cast throws ClassCastException otherwise.
		bannerView = new UnifiedBannerView((Activity) context, adRequest
				.adContentItem.adContent.placeId,
				new UnifiedBannerADListener() {
					@Override
					public void onADReceive() {
						// On receive, the request id and ecpm from the SDK replace the empty
						// placeholders before the renderer reports success and binds the template.
						if (bannerView!=null&&bannerAd!=null){
							bannerAd.setAdRequestId(GDTUtils.getRequestId(bannerView.getExtraInfo()));
							bannerAd.setEcpm(bannerView.getECPM());
							adRenderer.reportLoadSuccess(bannerAd);
							adRenderer.bindTemplate(bannerAd);
						}else {
							adRenderer.notifyLoadFailed(0, "banner view nil", adRequest);
							adRenderer.reportLoadFailed(0, "banner view nil", adRequest);
						}
					}

					@Override
					public void onADExposure() {
						TemplateAd ad = bannerAd;
						if (ad != null) {
							ad.onAdExpose();
						}
					}

					@Override
					public void onADClosed() {
						TemplateAd ad = bannerAd;
						if (ad != null) {
							ad.onAdClose();
						}
					}

					@Override
					public void onADClicked() {
						TemplateAd ad = bannerAd;
						if (ad != null) {
							ad.onAdClick();
						}
					}

					@Override
					public void onADLeftApplication() {
					}

					@Override
					public void onNoAD(AdError error) {
						adRenderer.notifyLoadFailed(error.getErrorCode(),
								error.getErrorMsg(), adRequest);
						adRenderer.reportLoadFailed(error.getErrorCode(),
								error.getErrorMsg(), adRequest);
					}
				});

		// Assigned before loadAD so that callbacks find a wrapper to update.
		bannerAd = new BannerAd(bannerView, adRequest);
		bannerAd.setAdStyle(16);
		bannerAd.setMaterial(4);
		bannerAd.setBehavior(0);
		bannerAd.setCp("guangdiantong");
		bannerAd.setAdRequestId("");
		bannerView.setRefresh(0);
		bannerView.loadAD();

	}
}
