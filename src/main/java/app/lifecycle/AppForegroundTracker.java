/*
 * Tracks whether any of the app's activities is started, and holds one pending web URL with its
 * channel. The start and stop callbacks keep a count and stamp lastChangeTime when the count
 * crosses zero; isInBackground reads that count. setPending stores a URL, and the next resumed
 * activity consumes it by opening a web activity, chosen by channel, from the application context.
 * clearPending drops it without opening anything.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lrz.coroutine.Dispatcher;
import com.evveza.thirdparty.api.ui.activity.ApiSpecialWebActivity;
import com.evveza.thirdparty.api.ui.activity.ApiWebActivity;

import sdk.task.core.executor.AsyncExecutor;
import app.ad.core.AppContext;

public class AppForegroundTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * The pending pair is copied and cleared before anything opens, so it fires at most once, even
     * when another resume follows.
     */
    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        if (!TextUtils.isEmpty(pendingUrl)) {
            final String url = pendingUrl;
            final String channel = pendingChannel;
            pendingUrl = "";
            pendingChannel = "";
            // When the resumed activity is one of these two splash screens, the page opens 200 ms
            // later on the main dispatcher; any other activity opens it at once.
            if (activity.getClass().getName().equals("com.evveza.adreader.activity.SplashActivity") ||
                    activity.getClass().getName().equals("com.evveza.ad.reader.activity.YYAdHotSplashActivity")) {
                AsyncExecutor.postDelayed(Dispatcher.MAIN,
                        () -> {
                            if (!TextUtils.isEmpty(url)) {
                                if ("shidaiapi".equals(channel)) {
                                    Intent i = new Intent(AppContext.getContext(), ApiSpecialWebActivity.class);
                                    i.putExtra("url", url);
                                    i.putExtra("title", "");
                                    // Needed because the activity is started from the application
                                    // context rather than from an activity.
                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    AppContext.getContext().startActivity(i);
                                } else {
                                    Intent i = new Intent(AppContext.getContext(), ApiWebActivity.class);
                                    i.putExtra("url", url);
                                    i.putExtra("title", "");
                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    AppContext.getContext().startActivity(i);
                                }
                            }
                        },
                        200
                );
            } else {
                if (!TextUtils.isEmpty(url)) {
                    if ("shidaiapi".equals(channel)) {
                        Intent i = new Intent(AppContext.getContext(), ApiSpecialWebActivity.class);
                        i.putExtra("url", url);
                        i.putExtra("title", "");
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        AppContext.getContext().startActivity(i);
                    } else {
                        Intent i = new Intent(AppContext.getContext(), ApiWebActivity.class);
                        i.putExtra("url", url);
                        i.putExtra("title", "");
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        AppContext.getContext().startActivity(i);
                    }
                }
            }
        }
    }

    /**
     * Empty means nothing is pending; set by setPending, emptied by clearPending or by a resume
     * that consumes them.
     */
    private String pendingUrl = "", pendingChannel = "";

    /**
     * Count of started minus stopped activities; lastChangeTime is the wall-clock millisecond of
     * the last time the count crossed zero.
     */
    private int startedCount = 0;
    public long lastChangeTime = 0;

    public AppForegroundTracker() {}

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Example: A starts (0 to 1, stamped), B starts (2), A stops (1), B stops (0, stamped).
        if (startedCount <= 0) lastChangeTime = System.currentTimeMillis();
        startedCount++;
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        startedCount--;
        if (startedCount <= 0) lastChangeTime = System.currentTimeMillis();
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }

    /*此处只判断如计数不为0，则代表在应用内；否则在应用外*/
    public boolean isInBackground() {
        // Only an exact 0 counts as background; a count below 0 reads as foreground.
        return startedCount == 0;
    }

    public void clearPending() {
        this.pendingUrl = "";
        this.pendingChannel = "";
    }

    /**
     * Overwrites any earlier pending pair; a null URL counts as empty to TextUtils.isEmpty, so
     * nothing opens on the next resume.
     */
    public void setPending(String pendingUrl, String pendingChannel) {
        this.pendingUrl = pendingUrl;
        this.pendingChannel = pendingChannel;
    }
}
