package app.reader.main.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.evveza.adreader.activity.EvveZaApplication;

/**
 * The notification channel book-update pushes arrive on; disabling it silences them.
 */
public class PushNotifier {
    public static final String CHANNEL_ID = "book_update";
    private static final PushNotifier INSTANCE = new PushNotifier();

    public static PushNotifier getInstance() {
        return INSTANCE;
    }

    private void setImportance(int importance) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = (NotificationManager) EvveZaApplication.getContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        manager.deleteNotificationChannel(CHANNEL_ID);
        if (importance != NotificationManager.IMPORTANCE_NONE) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "书籍更新", importance));
        }
    }

    public void enable() {
        setImportance(NotificationManager.IMPORTANCE_DEFAULT);
    }

    public void disable() {
        setImportance(NotificationManager.IMPORTANCE_NONE);
    }
}
