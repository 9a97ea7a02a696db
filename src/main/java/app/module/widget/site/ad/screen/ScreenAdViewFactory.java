package app.module.widget.site.ad.screen;

import android.content.Context;

import ad.response.AdEventListener;

/**
 * Builds the app view that a screen ad shows from the ad's bid info. The app sets the builder that
 * knows its views; until then no view is built and the screen ads show without one.
 */
public final class ScreenAdViewFactory {

    public interface Builder {
        /** The view for the bid info, or null when the app has none for it. */
        ScreenAdView2 create(Context context, AdEventListener bidInfo);
    }

    private static final ScreenAdViewFactory INSTANCE = new ScreenAdViewFactory();

    private Builder builder = (context, bidInfo) -> null;

    private ScreenAdViewFactory() {
    }

    public static ScreenAdViewFactory getInstance() {
        return INSTANCE;
    }

    public Builder getBuilder() {
        return builder;
    }

    public void setBuilder(Builder builder) {
        this.builder = builder == null ? (context, bidInfo) -> null : builder;
    }
}
