/*
 * Keeps a list of APK download tasks, each tied to a notification, and saves that list to
 * preferences so a restarted service can rebuild it. Start requests arrive through onStartCommand
 * and taps on notifications through DownloadReceiver; both lead to handleCommand, which finds or
 * creates the task for a URL. Task callbacks come back through taskListener. These update the
 * notification, re-save the list on every change, forward progress to the static listener and
 * install the file when the download completes. onCreate must register the receiver, create the
 * channel and restore saved tasks before any command is handled.
 */
package com.evveza.adreader.service.download.apk;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.core.data.JsonUtil;
import app.download.task.DownloadNotification;
import app.download.task.DownloadTask;
import app.reader.constants.JsonUtils;
import app.reader.core.view.ToastUtil2;

/**
 * 下载任务服务
 */
public class DownloadService extends Service {

    private static final String TAG = "DownloadService";
    private static final String RECEIVER_ACTION = "com.evveza.adreader.DownloadService.Receiver";
    private static final String PREF_KEY_TASKS = "DownloadApkServiceData";

    /**
     * Static, so one listener is shared by every service instance and the last caller to set it
     * wins; the service only reads it, in dispatchProgress.
     */
    private static ProgressListener progressListener;

    private List<DownloadTask> taskList;
    private DownloadReceiver receiver;

    /**
     * The ID under which the channel is created in onCreate; it is also handed to each
     * DownloadNotification with the name below.
     */
    private final String CHANNEL_ID = "com.evveza.adreader.downloadapk1";
    private final String CHANNEL_NAME = "com.evveza.adreader.downloadapk";

    public DownloadService() {

    }

    /**
     * Runs before any onStartCommand, so tasks saved by an earlier run are back in taskList before
     * a new request can look them up.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        taskList = new ArrayList<>();

        //注册一个广播接收器用于监听通知栏的操作
        receiver = new DownloadReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(RECEIVER_ACTION);
        // From API 33 the receiver is registered as not exported, so only broadcasts from this app
        // reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }


        // The channel is deleted and created again on every start. An existing channel keeps its
        // old settings, so this is what makes the silent, vibration-free, badge-free settings take
        // effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setShowBadge(false);
            channel.setBypassDnd(false);
            channel.setSound(Uri.EMPTY,null);
            channel.enableVibration(false);
            channel.setVibrationPattern(new long[]{0});
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).getNotificationChannels();
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).deleteNotificationChannel(CHANNEL_ID);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }



        // Restore runs after the channel exists, because each restored task builds its
        // notification on that channel.
        restoreTasks();
    }

    /**
     * The receiver registered in onCreate is released here. Tasks are not persisted here, since
     * every change was already saved when it happened.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent is null when the system restarts the sticky service. An intent without a
        // state, as sent by startServiceIfTasksExist, only triggers the restore in onCreate.
        if (intent != null) {
            String url = intent.getStringExtra("url");
            String title = intent.getStringExtra("title");
            String state = intent.getStringExtra("state");

            // Only "add" is handled here. Pause, continue and cancel arrive through
            // DownloadReceiver.
            if ("add".equals(state)) {
                handleCommand(url, title, state);
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed, and onCreate
        // then restores the saved tasks.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    //添加会话
    private synchronized void addTask(DownloadTask task) {
        // The list is saved as soon as a task is added, so it is on record even before it makes
        // any progress.
        taskList.add(task);
        persistTasks();
    }

    //开始会话
    private void startTask(String url, String title, int progress, boolean isPause) {

        //实例化一个会话任务
        DownloadTask task = new DownloadTask(url, title, taskListener, progress);

        //实例化任务对应的通知栏
        DownloadNotification notification = new DownloadNotification(getApplicationContext(), url, url.hashCode(), CHANNEL_ID, CHANNEL_NAME, RECEIVER_ACTION);
        // The notification is attached before start, because the listener callbacks read it from
        // the task.
        task.setNotification(notification);
        addTask(task);

        if (!isPause) {
            task.start();
        } else {
            task.pause();
        }

    }

    /**
     * Finds the task by exact URL match. For "add", an existing task is resumed instead of being
     * duplicated, which keeps one task per URL. Other states only act on an existing task; an
     * unknown URL or state does nothing.
     */
    private synchronized void handleCommand(String url, String title, String state) {
        DownloadTask task = null;
        for (DownloadTask downloadTask : taskList) {
            if (url.equals(downloadTask.getUrl())) {
                task = downloadTask;
                break;
            }

        }

        if ("add".equals(state)) {
            if (task != null) {
                task.resume();
            } else {
                startTask(url, title, 0, false);
            }

            showToast(title + "开始下载");
            persistTasks();
        } else if (task != null) {
            if ("paused".equals(state)) {
                // On pause, the notification is redrawn in its paused form before the task pauses;
                // on continue, the order is reversed.
                task.getNotification().update(this, (NotificationManager) getSystemService(NOTIFICATION_SERVICE), task.getTitle(), 30, true);
                task.pause();
            } else if ("continue".equals(state)) {
                task.resume();
                task.getNotification().update(this, (NotificationManager) getSystemService(NOTIFICATION_SERVICE), task.getTitle(), 30, false);
            } else if ("cancel".equals(state)) {
                task.cancel();

            }
        } else {
            return;
        }

    }

    /**
     * 开始下载服务
     *
     * @param context 当前Activity
     * @param url     目标apk的url
     * @param title   用于通知栏和提示显示的标题
     */
    public static void startDownload(Context context, String url, String title) {
        // Only builds the "add" request; the task itself is created or resumed inside the service.
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("state", "add");

        try {
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始下载服务
     *
     * @param context  当前Activity
     * @param url      目标apk的url
     * @param title    用于通知栏和提示显示的标题
     * @param listener 下载进度监听事件
     */
    public static void startDownloadWithListener(Context context, String url, String title, ProgressListener listener) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("state", "add");

        // The listener is stored before the service starts, so the first progress callback already
        // finds it.
        progressListener = listener;

        try {
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from onComplete with the downloaded file's path and opens the system installer for
     * it.
     */
    private void installApk(String path) {
        //修改APK权限
        setFilePermissions(path);

        //安装APK
        Intent localIntent1 = new Intent("android.intent.action.VIEW");
        // NEW_TASK is needed because the activity is started from a service, not an activity.
        localIntent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // From API 24 the file is shared as a FileProvider content URI whose authority is the
        // package name plus ".fileprovider", along with a read grant for the installer. Older
        // versions get a plain file URI.
        if (Build.VERSION.SDK_INT >= 24) {    //判读版本是否在7.0以上
            //参数1 上下文, 参数2 在AndroidManifest中的authorities, 参数3 共享的文件
            File file = new File(path);
            Uri apkURI = FileProvider.getUriForFile(this, JsonUtils.getPackageName() + ".fileprovider", file);

            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            localIntent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            localIntent1.setDataAndType(apkURI, "application/vnd.android.package-archive");
        } else {
            localIntent1.setDataAndType(Uri.fromFile(new File(path)),
                    "application/vnd.android.package-archive");
        }

        startActivity(localIntent1);
    }

    /**
     * Reads the list that persistTasks wrote; an empty or missing value yields null and nothing is
     * restored. For example, a saved task at progress 40 with paused set comes back at 40 and is
     * paused instead of started. Each restored task is saved again as it is added.
     */
    private void restoreTasks() {
        List<SavedTask> savedTasks = (List<SavedTask>) JsonUtils.fromJson(JsonUtils.getString(PREF_KEY_TASKS,
                ""), new TypeToken<List<SavedTask>>(){}.getType());
        if (savedTasks == null) {
            return;
        }

        for (SavedTask savedTask : savedTasks) {
            startTask(savedTask.url, savedTask.title, savedTask.progress, savedTask.paused);
        }
    }

    /**
     * Snapshots every task's URL, title, progress and paused flag. An empty list is stored as an
     * empty string, which is the value startServiceIfTasksExist treats as "nothing to resume".
     */
    private synchronized void persistTasks() {
        List<SavedTask> savedTasks = new ArrayList<>();
        for (DownloadTask task : taskList) {
            SavedTask savedTask = new SavedTask();
            savedTask.url = task.getUrl();
            savedTask.title = task.getTitle();
            savedTask.progress = task.getProgress();
            savedTask.paused = task.isPaused();
            savedTasks.add(savedTask);
        }
        JsonUtils.putString(PREF_KEY_TASKS, savedTasks.isEmpty() ? "" : JsonUtil.toJson(savedTasks));
    }

    /**
     * Removing the last task writes the empty string, so later app launches no longer start the
     * service.
     */
    private synchronized void removeTask(DownloadTask downloadTask) {
        try {
            taskList.remove(downloadTask);
            persistTasks();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置APK权限
     *
     * @param apkPath：安装包路径
     */
    private void setFilePermissions(String apkPath) {
        File apkFile = new File(apkPath);
        try {
            // The file is made readable by everyone (ownerOnly false) but writable only by its
            // owner.
            apkFile.setReadable(true, false);
            apkFile.setWritable(true, true);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    private void showToast(String msg) {
        try {
            ToastUtil2.show(this, msg, Toast.LENGTH_LONG);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the service only when a saved task list exists. The intent carries no state, so the
     * service just restores its tasks and continues them.
     */
    public static void startServiceIfTasksExist(Activity activity) {
        String json = JsonUtils.getString(PREF_KEY_TASKS, "");
        if (json != null && json.length() > 0) {
            Intent intent = new Intent(activity, DownloadService.class);
            try {
                activity.startService(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Progress is forwarded with the task's URL so one listener can tell several downloads apart.
     * Nothing happens when no listener is set.
     */
    private void dispatchProgress(DownloadTask downloadTask, float progress) {
        if (progressListener != null) {
            String url = downloadTask.getUrl();
            progressListener.onProgress(url, progress);
        }
    }

    public static void setProgressListener(ProgressListener listener) {
        progressListener = listener;
    }

    public interface ProgressListener {
        void onProgress(String url, float progress);
    }

    /**
     * Receives every task event. Pause and progress re-save the whole list so the saved progress
     * stays current. Complete, cancel and storage errors drop the task from the list.
     */
    private DownloadTask.DownloadListener2 taskListener = new DownloadTask.DownloadListener2() {

        //任务暂停回调
        @Override
        public void onPaused(DownloadTask task, int progress) {
            DownloadNotification notification = task.getNotification();
            notification.update(DownloadService.this,
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE),
                    task.getTitle(),
                    progress,
                    true);

            refreshTasks(DownloadService.this);
        }

        //任务运行回调
        @Override
        public void onProgress(DownloadTask task, int progress) {
            //更新任务相对应的通知栏的UI
            DownloadNotification notification = task.getNotification();
            notification.update(DownloadService.this,
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE),
                    task.getTitle(),
                    progress,
                    false);

            refreshTasks(DownloadService.this);

            // Progress goes to the outside listener only after the notification and the saved list
            // are updated.
            notifyProgress(DownloadService.this, task, progress);
        }

        //任务失败回调
        @Override
        public void onError(DownloadTask task) {
            showMessage(DownloadService.this, "下载失败，请检测网络！");
        }

        //任务完成回调
        @Override
        public void onComplete(DownloadTask task, String localPath) {
            // Installation starts first; only then are the notification cleared and the task
            // removed from the saved list.
            installDownloadedApk(DownloadService.this, localPath);

            DownloadNotification notification = task.getNotification();
            notification.cancel((NotificationManager) getSystemService(NOTIFICATION_SERVICE));
            removeDownloadTask(DownloadService.this, task);
        }


        @Override
        public void onStorageUnavailable(DownloadTask task) {
            showMessage(DownloadService.this, "下载发生错误");
            // The task is removed from the list, but its notification is not cancelled here.
            removeDownloadTask(DownloadService.this, task);
        }

        @Override
        public void onCancelled(DownloadTask task) {
            removeDownloadTask(DownloadService.this, task);

            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            //取消通知
            task.getNotification().cancel(manager);
        }
    };

    /**
     * These static helpers let the listener and the receiver reach the service's private instance
     * methods.
     */
    public static void refreshTasks(DownloadService service) {
        service.persistTasks();
    }

    public static void installDownloadedApk(DownloadService service, String localFilePath) {
        service.installApk(localFilePath);
    }

    public static void notifyProgress(DownloadService service, DownloadTask task, float progress) {
        service.dispatchProgress(task, progress);

    }

    public static void removeDownloadTask(DownloadService service, DownloadTask task) {
        service.removeTask(task);
    }

    public static void showMessage(DownloadService service, String msg) {
        service.showToast(msg);
    }

    //如果用户点击通知栏,处理其相对应的回调
    public static void dispatchCommand(DownloadService service, String url, String title, String state) {
        service.handleCommand(url, title, state);
    }

    //实例化一个通知栏广播接收器
    public class DownloadReceiver extends BroadcastReceiver {

        private DownloadReceiver() {
        }

        /**
         * Reads the URL, title and state carried by the notification's broadcast. Only the
         * service's own action is acted on.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String state = intent.getStringExtra("state");
            String url = intent.getStringExtra("url");
            String title = intent.getStringExtra("title");
            if (RECEIVER_ACTION.equals(intent.getAction())) {
                dispatchCommand(DownloadService.this, url, title, state);
            }
        }
    }

    /**
     * The stored form of one task: these four fields are all that a service restart keeps.
     */
    public class SavedTask {
        public String url;
        public String title;
        public int progress;
        public boolean paused;

        private SavedTask() {
        }
    }
}
