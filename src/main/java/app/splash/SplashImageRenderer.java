/*
 * Looks up the image view and web container inside the root view set up by SplashRenderer, and
 * starts with the image hidden and ready set to false.
 */
package app.splash;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.alimm.tanx.core.R;
import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.ad.template.rendering.splash.IRenderCallback;
import com.alimm.tanx.core.ad.ad.template.rendering.splash.TanxSplashAdView;
import com.alimm.tanx.core.ad.ad.template.rendering.splash.component.AdAnimatableImageView;
import com.alimm.tanx.core.utils.LogUtils;

public final class SplashImageRenderer extends SplashRenderer {

    public AdAnimatableImageView imageView;
    public LinearLayout webRoot;
    /**
     * Being volatile, a write on one thread is seen by reads on other threads.
     */
    public volatile boolean ready;

    public SplashImageRenderer(IRenderCallback callback, Activity activity, TanxSplashAdView adView, ITanxAd ad, boolean isReady) {
        super(callback, activity, adView, ad, isReady);
        ready = false;
        // Without a root view it logs an error and returns early, leaving imageView and webRoot
        // null, so any later use has to handle null.
        if (rootView == null) {
            LogUtils.e("SplashAdImageRenderer", "mAdRootView为空终止逻辑");
            return;
        }
        imageView = rootView.findViewById(R.id.xadsdk_splash_ad_image_view);
        webRoot = rootView.findViewById(R.id.ll_web_root);
        // The image keeps its layout space while hidden.
        imageView.setVisibility(View.INVISIBLE);
    }
}
