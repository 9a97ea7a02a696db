/*
 * Sizes the full-screen splash card from the ad's layout code when the view is entered. On a
 * click-through it starts the target activity and then finishes the current one. Layout 101 only
 * loses its corner radius, and layout 408 becomes a centred floating card. Any other layout loses
 * its corner radius and is stretched to about five sixths of the screen height when that height is
 * large enough.
 */
package qa.qw.q0.qg.qa.qa.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;

import com.evveza.ad.R;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.YYUtils;
import com.evveza.common.util.Util;

import app.ad.sdk.api.view.splash.SplashAdView;
import ad.splash.render.SplashRenderListener;

public class SplashMixAdRender<T extends app.ad.splash.SplashAdView> extends SplashAdView<T> {

    public SplashMixAdRender(Context context, T nativeAd, SplashRenderListener callback) {
        super(context, nativeAd, callback);
    }

    @Override
    public void handleActivityIntent(Intent intent, Activity activity) {
        // Finishing right after starting the target removes the splash activity from the back
        // stack.
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onEnter() {

        // Layout 101 only squares the corners and keeps the size defined by the layout file.
        if (nativeAd.getLayout() == 101) {
            ((CardView) view).setRadius(0f);
            return;
        }

        int h = YYScreenUtil.getHeight(getViewContext());
        int w = YYScreenUtil.getWidth(getViewContext());
        YYUtils.dp2px(60);
        // Layout 408 gives a centred card at 90% of the screen width and 85% of its height, for
        // example 972 by 1989 px on a 1080 by 2340 px screen.
        if (nativeAd.getLayout() == 408) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (w * 0.9f),
                    (int) (h * 0.85f));
            lp.gravity = Gravity.CENTER;
            view.setLayoutParams(lp);

        } else {
            ((CardView) view).setRadius(0f);

            // The status bar height is counted only when the bar is visible, and the cast requires
            // the view context to be an Activity.
            int statusBar = 0;
            boolean isVisible = Util.App.isStatusBarVisible((Activity) getViewContext());
            if (isVisible) {
                statusBar = Util.App.getStatusBarHeight();
            }
            // With h = 2340 and a visible 80 px status bar, height = 2420 * 0.833333 = 2016 px
            // after truncation.
            int height = (int) ((h + statusBar) * 0.833333f);

            // 高度不足时保持默认布局
            if (!(height < h * 0.75f)) {
                if (height >= YYUtils.dp2px(getViewContext(), 400)) {
                    cardHeight = height;
                    view.setLayoutParams(new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, cardHeight));
                }
            }

        }
    }

    /**
     * Nothing is done on exit; all sizing happens in onEnter.
     */
    @Override
    public void onExit() {

    }

    @Override
    public int getLayoutType() {
        return R.layout.yyad_splash_mix;
    }
}
