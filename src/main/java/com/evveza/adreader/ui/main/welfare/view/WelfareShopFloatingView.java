package com.evveza.adreader.ui.main.welfare.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import ad.manager.AdManager;
import ad.view.callback2.NativeAdViewApi;

/**
 * The floating welfare-shop entry of the main tabs: the welfare scene's native view (the shop's
 * entry ad), shown while the shop is enabled and its ad config exists.
 */
public class WelfareShopFloatingView extends FrameLayout {

    private boolean shown = true;
    private boolean loaded;

    public WelfareShopFloatingView(Context context) {
        super(context);
    }

    public WelfareShopFloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads the entry when it is available and not loaded yet; hides it when unavailable. */
    public void refresh() {
        if (!AdManager.getInstance().getWelfare().isWelfareAvailable()) {
            removeAllViews();
            loaded = false;
            setVisibility(GONE);
            return;
        }
        if (loaded) {
            setVisibility(shown ? VISIBLE : GONE);
            return;
        }
        Activity activity = findActivity(getContext());
        if (activity == null) {
            return;
        }
        loaded = true;
        AdManager.getInstance().getWelfare().loadWelfareView(activity, this::onEntryLoaded, () -> {
            loaded = false;
            setVisibility(GONE);
        });
    }

    private void onEntryLoaded(NativeAdViewApi ad) {
        removeAllViews();
        ad.attachTo(this);
        setVisibility(shown ? VISIBLE : GONE);
    }

    /** Drops the loaded entry, so the next refresh loads it again. */
    public void reset() {
        removeAllViews();
        loaded = false;
    }

    public void show() {
        shown = true;
        refresh();
    }

    public void hide() {
        shown = false;
        setVisibility(GONE);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
