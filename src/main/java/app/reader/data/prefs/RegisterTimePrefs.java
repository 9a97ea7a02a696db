package app.reader.data.prefs;

import app.cache.KvStore;

/**
 * When each user was first seen on this device, which stands for the user's register time.
 */
public final class RegisterTimePrefs {
    private static final String TABLE = "register_time";

    private RegisterTimePrefs() {
    }

    public static int getSecondsSinceRegister(String userId) {
        long now = System.currentTimeMillis();
        long registered = KvStore.INSTANCE.get(TABLE, userId, 0L);
        if (registered == 0L) {
            registered = now;
            KvStore.INSTANCE.put(TABLE, userId, registered);
        }
        return (int) ((now - registered) / 1000L);
    }
}
