package app.platform;

import ad.manager.AdManager;

/**
 * The ad platform as the chapter-end loader names it: the one AdManager.
 */
public final class PlatformManager {
    private PlatformManager() {
    }

    public static AdManager getInstance() {
        return AdManager.getInstance();
    }
}
