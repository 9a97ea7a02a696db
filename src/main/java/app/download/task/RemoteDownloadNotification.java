/*
 * Same kind of download notification as DownloadNotification, but drawn with a custom RemoteViews
 * layout whose state icon is the clickable control. The constructor clears any old notification
 * under the id, builds the builder, then the views and intents, and attaches the views; if either
 * step throws, ready stays false and update does nothing. Each update edits the same RemoteViews
 * in place, changing title, title color, state icon and progress bar, rebuilds the click
 * PendingIntent with a new "state" extra and re-posts the notification.
 */
package app.download.task;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.evveza.ad.R;

public class RemoteDownloadNotification {

    private NotificationCompat.Builder builder;
    private RemoteViews remoteViews;
    private Intent intent;
    private boolean ready = false;
    private int notificationId;

    public RemoteDownloadNotification(Context context, String url, int notificationId, String id, String name, String downloadReceiverName) {

        this.notificationId = notificationId;

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        cancel(manager);

        if (!initBuilder(context, id, name)) {
            return;
        }

        // initRemoteViews sets the delete intent on builder, so initBuilder must succeed first.
        if (!initRemoteViews(context, downloadReceiverName, url)) {
            return;
        }


        ready = true;
        // The builder keeps this RemoteViews instance, so later edits in update appear each time
        // builder.build() is posted.
        builder.setContent(remoteViews);
    }

    private boolean initBuilder(Context context, String id, String name) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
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

    private boolean initRemoteViews(Context context, String downloadReceiverName, String url) {

        try {
            remoteViews = new RemoteViews(context.getPackageName(), com.evveza.adreader.R.layout.apk_download_remoteviews_layout);
            remoteViews.setImageViewResource(com.evveza.adreader.R.id.apk_download_remoteviews_icon, com.evveza.adreader.R.drawable.apk_download_remoteviews_icon);
            remoteViews.setProgressBar(com.evveza.adreader.R.id.apk_download_remoteviews_notification_progress, 100, 0, false);

            intent = new Intent(downloadReceiverName);
            intent.putExtra("url", url);
            // Until the first update, a tap on the state icon sends only the url, with no "state"
            // extra.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(com.evveza.adreader.R.id.apk_download_remoteviews_state, pendingIntent);

            Intent cancelIntent = new Intent(downloadReceiverName);
            cancelIntent.putExtra("url", url);
            cancelIntent.putExtra("state", "cancel");
            // Request code notificationId + 80 keeps the cancel broadcast apart from the click
            // one, which has the same action and uses notificationId; it fires when the
            // notification is dismissed.
            PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(context, notificationId + 80, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setDeleteIntent(cancelPendingIntent);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    public void cancel(final NotificationManager manager) {
        try {
            manager.cancel(notificationId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void update(Context context, final NotificationManager manager, String title, int precent, boolean isPaused) {

        if (!ready) {
            return;
        }

        if (precent > 100) {
            precent = 100;
        }

        if (precent < 0) {
            precent = 0;
        }

        try {
            if (!isPaused) {
                remoteViews.setTextColor(com.evveza.adreader.R.id.apk_download_remoteviews_title, Color.parseColor("#69f0ae"));

                // The pause icon is the default while running; at 100 it is replaced with the
                // complete icon just below.
                remoteViews.setImageViewResource(com.evveza.adreader.R.id.apk_download_remoteviews_state, com.evveza.adreader.R.drawable.apk_download_remoteviews_pause);

                if (precent == 100) {
                    remoteViews.setTextViewText(com.evveza.adreader.R.id.apk_download_remoteviews_title, title + "下载完成");
                    remoteViews.setImageViewResource(com.evveza.adreader.R.id.apk_download_remoteviews_state, com.evveza.adreader.R.drawable.apk_download_remoteviews_complete);
                    intent.putExtra("state", "complete");
                } else {
                    remoteViews.setTextViewText(com.evveza.adreader.R.id.apk_download_remoteviews_title, title + "下载中...");
                    intent.putExtra("state", "paused");
                }
            } else {
                // Paused uses a different title color and the start icon, and its tap sends
                // "continue".
                remoteViews.setTextColor(com.evveza.adreader.R.id.apk_download_remoteviews_title, Color.parseColor("#ff9100"));

                remoteViews.setImageViewResource(com.evveza.adreader.R.id.apk_download_remoteviews_state, com.evveza.adreader.R.drawable.apk_download_remoteviews_start);

                remoteViews.setTextViewText(com.evveza.adreader.R.id.apk_download_remoteviews_title, title + "下载暂停");
                intent.putExtra("state", "continue");
            }

            remoteViews.setProgressBar(com.evveza.adreader.R.id.apk_download_remoteviews_notification_progress, 100, precent, false);

            // FLAG_UPDATE_CURRENT swaps the extras in the existing PendingIntent, and setting it
            // on the views again makes the posted layout carry the new state.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(com.evveza.adreader.R.id.apk_download_remoteviews_state, pendingIntent);

            manager.notify(notificationId, builder.build());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
