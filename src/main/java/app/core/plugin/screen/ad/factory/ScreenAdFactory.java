package app.core.plugin.screen.ad.factory;

import app.module.widget.site.ad.screen.ScreenAdViewFactory;

/**
 * Where the app registers the builder of the views its screen ads show (ScreenAdViewFactory).
 */
public final class ScreenAdFactory {
    private static final ScreenAdFactory REGISTRY = new ScreenAdFactory();

    private ScreenAdFactory() {
    }

    public static ScreenAdFactory registry() {
        return REGISTRY;
    }

    /** The screen ads build their app views with builder from now on. */
    public void register(ScreenAdViewFactory.Builder builder) {
        ScreenAdViewFactory.getInstance().setBuilder(builder);
    }
}
