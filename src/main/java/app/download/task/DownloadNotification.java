/*
 * Shows a standard progress notification for one download whose tap and dismiss actions broadcast
 * to the downloadReceiverName action with the url and a "state" extra. The constructor clears any
 * notification under the same id and prepares the builder; update then re-posts it with the title,
 * the percentage and the state a tap should send. If builder setup throws, ready stays false and
 * every update does nothing.
 */
package app.download.task;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.evveza.ad.R;

public class DownloadNotification {

    private NotificationCompat.Builder builder;
    private Intent intent;
    private boolean ready = false;
    private int notificationId;

    public DownloadNotification(Context context, String url, int notificationId, String id, String name, String downloadReceiverName) {

        this.notificationId = notificationId;

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        cancel(manager);

        if (!initBuilder(context, id, name)) {
            return;
        }


        ready = true;

        intent = new Intent(downloadReceiverName);
        intent.putExtra("url", url);


        Intent cancelIntent = new Intent(downloadReceiverName);
        cancelIntent.putExtra("url", url);
        cancelIntent.putExtra("state", "cancel");
        // Request code notificationId + 80 keeps this PendingIntent apart from the content one,
        // which has the same action and uses notificationId; differing extras alone would not
        // distinguish them. It fires when the notification is dismissed.
        PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(context, notificationId + 80, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setDeleteIntent(cancelPendingIntent);
    }

    private boolean initBuilder(Context context, String id, String name) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From Android O a channel id is required, so id names the channel.
                builder = new NotificationCompat.Builder(context, id);
            } else {
                builder = new NotificationCompat.Builder(context);
            }
            builder.setSmallIcon(R.mipmap.logo_300);
            builder.setOngoing(false);
            builder.setDefaults(0);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public void update(Context context, final NotificationManager manager, String title, int precent, boolean isPaused) {

        if (!ready) {
            return;
        }

        // Clamping means 130 displays as 100 and counts as complete, and -5 displays as 0.
        if (precent > 100) {
            precent = 100;
        }

        if (precent < 0) {
            precent = 0;
        }

        try {
            String content = null;
            // The "state" extra sent on tap follows the display: "paused" while running,
            // "complete" at 100, and "continue" while paused.
            if (!isPaused) {
                if (precent == 100) {
                    builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), com.evveza.adreader.R.drawable.apk_download_remoteviews_complete_blue));
                    content = title + "下载完成";
                    intent.putExtra("state", "complete");
                } else {
                    builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), com.evveza.adreader.R.drawable.apk_download_remoteviews_pause_blue));
                    content = title + "下载中...";
                    intent.putExtra("state", "paused");
                }
            } else {
                builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), com.evveza.adreader.R.drawable.apk_download_remoteviews_start_blue));
                content = title + "下载暂停";
                intent.putExtra("state", "continue");
            }
            builder.setContentTitle(content).setContentText("已下载" + precent + "%");

            // FLAG_UPDATE_CURRENT replaces the extras of the existing PendingIntent for this id,
            // so a tap delivers the state from the latest update.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);
            builder.setProgress(100, precent, false);

            manager.notify(notificationId, builder.build());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cancel(final NotificationManager manager) {
        try {
            manager.cancel(notificationId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
