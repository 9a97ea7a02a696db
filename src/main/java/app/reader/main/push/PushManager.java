package app.reader.main.push;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import app.cache.KvStore;

/**
 * The user's push switch: on or off as the user set it, and whether the system lets the app
 * notify at all.
 */
public class PushManager {
    private static final String TABLE = "push";
    private static final PushManager INSTANCE = new PushManager();
    private volatile boolean fromSetting;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public boolean isTurnedOn() {
        return KvStore.INSTANCE.get(TABLE, "turned_on", false);
    }

    public void turnOn(Context context, Runnable done) {
        KvStore.INSTANCE.put(TABLE, "turned_on", true);
        PushRegister.getInstance().register();
        if (done != null) {
            done.run();
        }
    }

    public void turnOff(Context context, Runnable done) {
        KvStore.INSTANCE.put(TABLE, "turned_on", false);
        if (done != null) {
            done.run();
        }
    }

    /** The system allows the app's notifications. */
    public boolean isAuthorized() {
        return NotificationManagerCompat.from(com.evveza.adreader.activity.EvveZaApplication.getContext())
                .areNotificationsEnabled();
    }

    /** The user went to the system settings from the push switch. */
    public void setFromSetting(boolean fromSetting) {
        this.fromSetting = fromSetting;
    }

    public boolean isFromSetting() {
        return fromSetting;
    }
}
