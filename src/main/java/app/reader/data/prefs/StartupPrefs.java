package app.reader.data.prefs;

import app.base.service.ServiceLocator;

/**
 * Opens the main screen's settings tables off the main thread, so their first use does not wait
 * for the store.
 */
public final class StartupPrefs {
    private StartupPrefs() {
    }

    public static void preload() {
        ServiceLocator locator = ServiceLocator.INSTANCE;
        locator.get(ExitBookPrefs.class).getExposeMap();
        locator.get(ExitDialogPrefs.class).getLastDate();
        locator.get(WidgetPrefs.class).getLastDate();
        locator.get(SignPrefs.class).getRemainAdSignCount();
        locator.get(VipPrefs.class).getVipExpireMsgKey();
        locator.get(ReadThemePrefs.class).isManualNightMode();
    }
}
