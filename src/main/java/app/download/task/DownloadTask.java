/*
 * Downloads one file over HTTP into app-specific external storage, resuming from the bytes already
 * on disk with a Range request. start checks storage and submits doDownload to a background
 * executor only when no run is in progress; pause and cancel just set flags that the copy loop
 * reads after each chunk, and resume restarts a paused task. Results go back through
 * DownloadListener2 callbacks, and any failure reports onError and schedules another start after
 * 30 seconds through the handler.
 */
package app.download.task;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.evveza.adreader.activity.EvveZaApplication;
import com.evveza.common.executor.DefaultExecutorSupplier;
import com.evveza.common.executor.Priority;
import com.evveza.common.executor.PriorityRunnable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadTask {

    public static final String downloadDir = EvveZaApplication.getContext().getExternalFilesDir("downloadPath").getAbsolutePath();

    private DownloadNotification notification;

    private boolean paused = false;
    private boolean cancelled = false;

    private String title;
    private String url;

    private DownloadListener2 listener;

    /**
     * True whenever doDownload is not running; start and resume check it, and doDownload's finally
     * block restores it on every exit.
     */
    private boolean idle;

    private final int initialValue = 1;
    /**
     * Last percentage sent to the listener, seeded from the constructor so a resumed task first
     * reports where it stopped.
     */
    private int progress = 0;
    // 下载出错后延时重新开始
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            start();

        }
    };

    /**
     * 本地保存的apk文件名
     */
    private String apkFileName;

    public DownloadTask(String url, String title, DownloadListener2 listener, int progress) {
        this.title = title;
        this.url = url;
        // The same url always maps to the same file, e.g. a hash of 12345 gives "12345.apk", which
        // is what lets a new task resume it.
        this.apkFileName = url.hashCode()+".apk";
        this.listener = listener;
        this.idle = true;
        this.progress = progress;
    }

    public static void runTask(DownloadTask task) {
        task.doDownload();
    }


    private void doDownload() {

        idle = false;

        InputStream is = null;
        RandomAccessFile raf = null;
        File file = null;

        try {
            File downloadDirFile = new File(downloadDir);
            if(!downloadDirFile.exists()){
                downloadDirFile.mkdir();
            }
            file = new File(downloadDir, apkFileName);
            long downloadedLength = 0;


            if (!file.exists()) {
                file.createNewFile();
                downloadedLength = 0;
            }else{
                // The file's length is the resume offset, so 4000 bytes on disk request
                // "bytes=4000-".
                downloadedLength = file.length();
            }

            OkHttpClient client = new OkHttpClient();

            Request request = new Request.Builder()
                    .url(url)
                    .addHeader("RANGE", "bytes=" + downloadedLength + "-")
                    .build();

            Response response = client.newCall(request).execute();
            if (response != null) {
                // A 416 means the offset is already at or past the end, which is reported as
                // complete.
                if (response.code() == 416) { //416 请求的范围无效
                    listener.onComplete(this, file.getAbsolutePath());
                    idle = true;
                    return;
                }
                if (!response.isSuccessful()) {
                    response.body().close();
                    throw new IOException("HTTP " + response.code());
                }
                // A 200 carries the whole body, so the offset resets and setLength(0) below
                // truncates the file before writing from the start.
                if (response.code() != 206) { //服务器未按范围返回，从头写入
                    downloadedLength = 0;
                }
                is = response.body().byteStream();
                // With 4000 bytes on disk and a 206 body of 6000 the total is 10000, so after 1000
                // more bytes progress is (1000 + 4000) * 100 / 10000 = 50.
                long seriousLength = downloadedLength + response.body().contentLength();
                raf = new RandomAccessFile(file, "rwd");
                raf.setLength(downloadedLength);
                raf.seek(downloadedLength);
                byte[] b = new byte[1024 * 16];
                int total = 0;
                int count;
                while ((count = is.read(b, 0, 1024 * 14)) > 0) {
                    // Flags are checked after a read but before its write, so that chunk is
                    // dropped and the next run re-requests it from the file length; finally still
                    // closes the streams and deletes the file on cancel. onPaused gets the field
                    // progress, as the local declared below is not yet in scope.
                    if (cancelled) {
                        listener.onCancelled(this);
                        return;
                    }
                    if (paused) {
                        listener.onPaused(this, progress);
                        return;
                    }
                    total += count;
                    raf.write(b, 0, count);
                    int progress = (int) ((total + downloadedLength) * 100 / seriousLength);
                    notifyProgress(progress);
                }

                response.body().close();

                listener.onComplete(this, file.getAbsolutePath());
            } else {
                idle = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            // By the time this fires, finally has set idle, so start can submit a new run.
            handler.sendEmptyMessageDelayed(1, 30*1000);

            listener.onError(this);
        } finally {
            idle = true;
            try {
                if (is != null) {
                    is.close();
                }
                if (raf != null) {
                    raf.close();
                }
                if (cancelled && file != null) {
                    file.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    private void notifyProgress(int progress) {
        if (listener != null) {
            // 0 is never reported, 100 always is, and other values only when they pass the last
            // reported one by more than a point: after 10, 11 is skipped and 12 is reported and
            // stored.
            if (progress != 0) {
                if (progress == 100) {
                    listener.onProgress(this, 100);
                } else {
                    if ((progress - this.progress) > 1) {
                        this.progress = progress;
                        listener.onProgress(this, progress);
                    } else if (paused) {
                        listener.onPaused(this, progress);
                    }
                }
            }
        }
    }

    public void cancel() {
        cancelled = true;
    }

    public DownloadNotification getNotification() {
        return notification;
    }

    public boolean isPaused() {
        return paused;
    }

    public void pause() {
        this.paused = true;
    }

    public int getProgress() {
        return this.progress;
    }

    public void resume() {

        if (!idle) {
            return;
        }
        this.paused = false;
        start();
    }

    public void setNotification(DownloadNotification notification) {
        this.notification = notification;
    }

    public synchronized void start() {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            listener.onStorageUnavailable(this);
            return;
        }

        if (idle) {
            // This first callback runs on the caller's thread; the rest come from the executor
            // thread.
            listener.onProgress(this, progress);
            DefaultExecutorSupplier.getInstance().forBackgroundTasks()
                    .submit(new PriorityRunnable(Priority.IMMEDIATE) {
                        @Override
                        public void run() {
                            DownloadTask.runTask(DownloadTask.this);
                        }
                    });
        }
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public static interface DownloadListener2 {

        void onPaused(final DownloadTask task, int progress);

        void onProgress(final DownloadTask task, int progress);

        void onError(final DownloadTask task);

        void onComplete(final DownloadTask task, String dirPath);

        void onStorageUnavailable(final DownloadTask task);

        void onCancelled(final DownloadTask task);
    }
}
