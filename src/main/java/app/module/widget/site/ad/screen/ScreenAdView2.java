package app.module.widget.site.ad.screen;

import android.view.View;

import java.util.List;

/**
 * A view of the app (a sign-in, box or VIP panel) shown inside a screen ad. The screen ad adds
 * getView to its layout and forwards the theme and its first show.
 */
public interface ScreenAdView2 {

    /** The view to add to the ad; the holder itself when it is a view. */
    default View getView() {
        return this instanceof View ? (View) this : null;
    }

    /** The part of the holder that counts as the full-screen area of the ad. */
    View getFullView();

    /** Views of the holder whose touches do not count as touches on the ad. */
    List<View> getIgnoreViews();

    void onStyleChange(int style);

    /** The ad was shown for the first time. */
    void onShow();

    default void setSkinTheme(int skinTheme) {
        onStyleChange(skinTheme);
    }

    default void onAttach() {
        onShow();
    }
}
