/*
 * Preloads an immersive ad flow for the request's placement and hands a wrapped ImmersiveAd to the
 * full-screen holder once the SDK reports it loaded. The wrapper is held only through a weak
 * reference, so expose, click and close callbacks reach it only while something else keeps it
 * alive. After the page is destroyed the reference is cleared and later callbacks are ignored. The
 * flow field is assigned before preloading starts, so onADLoaded can wrap it.
 */
package ads.gdt.immersive;

import android.content.Context;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.immersive.ImmersiveADFlow;
import com.qq.e.ads.immersive.ImmersiveADFlowListener;
import com.qq.e.comm.util.AdError;

import java.lang.ref.WeakReference;

import app.ad.fullscreen.FullScreenAdHolder;
import ad.request.AdRequest;

public class ImmersiveAdLoader {


    public ImmersiveADFlow flow;

    public WeakReference<ImmersiveAd> adRef;

    public ImmersiveAdLoader() {
    }

    public void load(final Context context, final AdRequest adRequest, final FullScreenAdHolder holder) {
        // Video plays with sound in the feed and muted on the detail page, with no progress bar.
        VideoOption.Builder versionBuilder = new VideoOption.Builder();
        versionBuilder.setAutoPlayMuted(false);
        versionBuilder.setDetailPageMuted(true);
        versionBuilder.setNeedProgressBar(false);
        versionBuilder.setAutoPlayPolicy(0);
        VideoOption option = versionBuilder.build();
        flow = new ImmersiveADFlow(context, adRequest.adContentItem.adContent.placeId, new ImmersiveADFlowListener() {
            @Override
            public void onNoAD(AdError error) {
                // A null error still reports failure, with code 0 and an empty message.
                int errorCode = 0;
                String errorMsg = "";
                if (error!=null){
                    errorCode = error.getErrorCode();
                    errorMsg = error.getErrorMsg();
                }
                holder.notifyLoadFailed(errorCode, errorMsg, adRequest);
                holder.reportLoadFailed(errorCode, errorMsg, adRequest);
            }

            @Override
            public void onADLoaded() {
                // Ecpm is fixed at 0 and the request id is left empty; nothing is read from the
                // SDK for them.
                ImmersiveAd immersiveAd = new ImmersiveAd(flow, adRequest);
                immersiveAd.setAdStyle(12);
                immersiveAd.setMaterial(4);
                immersiveAd.setBehavior(0);
                immersiveAd.setCp("guangdiantong");
                immersiveAd.setAdRequestId("");
                immersiveAd.setEcpm(0);
                adRef = new WeakReference<>(immersiveAd);
                holder.reportLoadSuccess(immersiveAd);
                holder.onFullScreenAdLoaded(immersiveAd);
            }

            @Override
            public void onADExpose(String s) {
                if (adRef==null){
                    return;
                }
                ImmersiveAd ad = adRef.get();
                if (ad==null){
                    return;
                }
                ad.onAdExpose();
            }

            @Override
            public void onADClick(String s) {
                if (adRef==null){
                    return;
                }
                ImmersiveAd ad = adRef.get();
                if (ad==null){
                    return;
                }
                ad.onAdClick();
            }

            @Override
            public void onADPageShow() {

            }

            @Override
            public void onADPageDestroy() {
                if (adRef==null){
                    return;
                }
                ImmersiveAd ad = adRef.get();
                if (ad!=null){
                    ad.onAdClose();
                }

                // Clearing and nulling the reference makes every later callback from this flow
                // return early at the null check.
                adRef.clear();
                adRef = null;
            }
        }, null);


        flow.setVideoOption(option);
        flow.preloadImmersiveADFlow();
    }
}
