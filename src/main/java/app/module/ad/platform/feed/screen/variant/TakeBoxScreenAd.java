/*
 * Hosts a factory-built ScreenAdView2 as a NativeScreenView, in the same layout and root id as
 * SignInScreenAd, and adds full-screen tagging and one-time attachment. onEnter finds the root
 * FrameLayout, and onExit builds the holder from the ad's bid info and adds its view. Later bind
 * calls use that holder for the target view, ignore views, skin theme and attach. Every use of the
 * holder is null-guarded, so a missing holder makes these calls do nothing or return null or empty
 * results.
 */
package app.module.ad.platform.feed.screen.variant;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evveza.ad.R;

import java.util.ArrayList;
import java.util.List;

import ad.model.core.AdResponseListener;
import ad.view.callback2.NativeRenderListener;
import app.module.ad.base.view.screen.NativeScreenView;
import ad.popup.AdConfig;
import ad.fullscreen.FullScreenAdManager;
import app.ad.feed.api.FeedAdMetrics;
import app.module.widget.site.ad.screen.ScreenAdView2;
import app.module.widget.site.ad.screen.ScreenAdViewFactory;

public class TakeBoxScreenAd<T extends FeedAdMetrics> extends NativeScreenView<T> {
    public ScreenAdView2 adHolder;
    public FrameLayout rootLayout;

    /**
     * Set to true on the first bindView whether or not a holder exists, so a holder created after
     * that first bind is never attached by bindView.
     */
    public boolean hasExposed = false;

    public TakeBoxScreenAd(Context context, T nativeAd, NativeRenderListener listener) {
        super(context, nativeAd, listener);
    }

    @Override
    public void onBindView() {
        super.onBindView();
        // shouldShow makes its decision from the value returned by getMaxEcpm.
        int model = AdConfig.getInstance().getMaxEcpm();
        // Tag the holder's view with the full-screen attribute when the current mode allows it
        if (FullScreenAdManager.getInstance().shouldShow(model)) {
            if (nativeAd != null && adHolder != null) {
                // The attribute is written into the ad's extra data before the view check, so it
                // is stored even when the holder has no view to tag.
                nativeAd.getAdData().getExtra().fullAttr = 2;
                View fullView = adHolder.getView();
                if (fullView != null) {
                    fullView.setTag(R.id.tag_take_box_full_attr, nativeAd.getAdData().getExtra().fullAttr);
                }
            }
        }
        // Runs whether or not tagging happened; with no holder, the target view passed here is
        // null.
        setTargetView(getTargetView());
    }

    @Override
    public View getTargetView() {
        return adHolder == null ? null : adHolder.getFullView();
    }

    @Override
    public List<View> getIgnoreViews() {
        if (adHolder == null) {
            // Returns a new empty list, not null, while no holder exists.
            return new ArrayList<>();
        }
        return adHolder.getIgnoreViews();
    }

    @Override
    public int getLayoutType() {
        return R.layout.yyad_local_screen_signin;
    }

    @Override
    public int getViewWidth() {
        return 0;
    }

    @Override
    public int getViewHeight() {
        return 0;
    }

    @Override
    public void setOrder(int skinTheme) {
        if (adHolder != null) {
            adHolder.setSkinTheme(skinTheme);
        }
    }

    @Override
    public void setCallback(AdResponseListener listener) {
        nativeAd.bindClickViews(view, null, null,
                clickViews, creativeViews, directDownloadViews, listener);
    }

    @Override
    public void bindView() {
        super.bindView();
        // The holder is attached only on the first bind
        if (!hasExposed) {
            if (adHolder != null) {
                adHolder.onAttach();
            }
            hasExposed = true;
        }
    }

    @Override
    public void onEnter() {
        rootLayout = (FrameLayout) findChild(R.id.ad_mix_screen_local_sign_root);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onExit() {
        adHolder = ScreenAdViewFactory.getInstance().getBuilder().create(view.getContext(), nativeAd.getBidInfo());

        if (adHolder == null) {
            return;
        }

        View child = adHolder.getView();
        if (child != null) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            rootLayout.addView(child, lp);
        }
    }
}
