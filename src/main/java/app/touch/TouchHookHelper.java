package app.touch;

import app.cache.KvStore;

/**
 * The server's switch for the ad touch hook (app info hookTouch; 0 off), kept between launches.
 */
public final class TouchHookHelper {
    private static final String TABLE = "touch_hook";

    private TouchHookHelper() {
    }

    public static void setHookTouch(int hookTouch) {
        KvStore.INSTANCE.put(TABLE, "hook_touch", hookTouch);
    }

    public static int getHookTouch() {
        return KvStore.INSTANCE.get(TABLE, "hook_touch", 0);
    }
}
