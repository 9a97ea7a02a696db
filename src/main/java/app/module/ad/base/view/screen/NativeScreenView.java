package app.module.ad.base.view.screen;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import ad.view.callback2.NativeAdView2;
import ad.view.callback2.NativeRenderListener;
import app.ad.core.base.NativeAd2;

/**
 * A native ad view that fills the screen: it names the view that counts as the ad's area and the
 * views whose touches do not count, and prepares them each time it is bound.
 */
public abstract class NativeScreenView<T extends NativeAd2> extends NativeAdView2<T> {

    public NativeScreenView(Context context, T nativeAd, NativeRenderListener listener) {
        super(context, nativeAd, listener);
    }

    /** Runs first on each bind. */
    public void onBindView() {
    }

    @Override
    public void bindView() {
        onBindView();
        super.bindView();
    }

    /** The view that counts as the ad's area; the whole view by default. */
    public View getTargetView() {
        return view;
    }

    /** Views whose touches do not count as touches on the ad; none by default. */
    public List<View> getIgnoreViews() {
        return new ArrayList<>();
    }
}
