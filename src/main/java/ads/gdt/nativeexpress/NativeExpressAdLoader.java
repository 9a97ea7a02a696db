/*
 * Requests native express ads sized to the request and wraps the first returned view in a
 * NativeExpressAd, which is reported to the renderer and bound as a template. SDK callbacks for
 * exposure, click and close are forwarded to the ad field, and each load replaces that field. An
 * empty list and an SDK error are both passed to the renderer twice, once to notify and once to
 * report.
 */
package ads.gdt.nativeexpress;

import android.content.Context;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

import app.ad.template.TemplateAd;
import app.ad.template.TemplateAdRenderer;
import ad.request.AdRequest;
import app.view.nativead.factory.NativeViewFactory;
import ad.gdt.GDTUtils;

public class NativeExpressAdLoader {

    public NativeExpressAd ad;

    public NativeExpressAdLoader() {
    }

    public void load(final Context context, final AdRequest adRequest , final NativeViewFactory nativeViewFactory,
                     final TemplateAdRenderer adRenderer) {
        ADSize adSize = new ADSize(adRequest.width, adRequest.height);
        NativeExpressAD nativeExpressAD = new NativeExpressAD(context, adSize,
                adRequest.adContentItem.adContent.placeId, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> adList) {
				// Only the first view is used even when more were requested. For example, a
				// request count of 3 that returns three views wraps just adList.get(0).
				if (adList!=null&&adList.size()>0){
					NativeExpressADView nextAdView = adList.get(0);
					ad = new NativeExpressAd(nextAdView, adRequest);
					ad.setAdStyle(15);
					ad.setMaterial(4);
					ad.setBehavior(0);
					ad.setNativeViewFactory(nativeViewFactory);
					ad.setCp("guangdiantong");
					// The request id and ecpm come from the chosen view before the renderer sees
					// the ad.
					ad.setAdRequestId(GDTUtils.getRequestId(nextAdView.getExtraInfo()));
					ad.setEcpm(nextAdView.getECPM());
					adRenderer.reportLoadSuccess(NativeExpressAdLoader.this.ad);
					adRenderer.bindTemplate(NativeExpressAdLoader.this.ad);
			}else {
				adRenderer.notifyLoadFailed(0, "null", adRequest);
				adRenderer.reportLoadFailed(0, "null", adRequest);
			}
            }

            @Override
            public void onRenderSuccess(NativeExpressADView adView) {

            }

            @Override
            public void onRenderFail(NativeExpressADView adView) {

            }

            @Override
            public void onADExposure(NativeExpressADView adView) {
                TemplateAd ad = NativeExpressAdLoader.this.ad;
                if (ad!=null){
                    ad.onAdExpose();
                }
            }

            @Override
            public void onADClicked(NativeExpressADView adView) {
                TemplateAd ad = NativeExpressAdLoader.this.ad;
                if (ad!=null){
                    ad.onAdClick();
                }
            }

            @Override
            public void onADClosed(NativeExpressADView adView) {
                TemplateAd ad = NativeExpressAdLoader.this.ad;
                if (ad!=null){
                    // The close is marked manual on the ad data before onAdClose runs.
                    ad.getAdData().getExtra().manualClose = true;
                    NativeExpressAdLoader.this.ad.onAdClose();
                }
            }

            @Override
            public void onADLeftApplication(NativeExpressADView adView) {

            }

            @Override
            public void onNoAD(AdError error) {
				adRenderer.notifyLoadFailed(error.getErrorCode(), error.getErrorMsg(),
						adRequest);
				adRenderer.reportLoadFailed(error.getErrorCode(), error.getErrorMsg(),
						adRequest);
            }
        });
        // Video ads are limited to durations between 1 and 300. They play muted both in place and
        // on the detail page, with no progress bar.
        nativeExpressAD.setMaxVideoDuration(300);
        nativeExpressAD.setMinVideoDuration(1);
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.setAutoPlayMuted(true);
        builder.setDetailPageMuted(true);
        builder.setNeedProgressBar(false);
        builder.setAutoPlayPolicy(0);
        nativeExpressAD.setVideoOption(builder.build());
		// A count of zero or less falls back to one. For example, reqCount 0 loads 1 ad and
		// reqCount 2 loads 2.
		int count = adRequest.adContentItem.adContent.reqCount;
        nativeExpressAD.loadAD(count >0?count : 1);
    }
}
