/*
 * Downloads one file from a URL into the app's external files directory, resuming from the length
 * of any partial file by sending a Range header. start checks storage, marks the task busy,
 * reports the current progress and submits doDownload to the background executor. doDownload
 * streams the body into the file, checks the cancel and pause flags after each read, and reports
 * through TtsDownloadListener. Any exception schedules start again after 30 seconds through the
 * handler and calls onRetry at once. pause and cancel only set flags that the read loop checks,
 * and resume clears the pause and calls start.
 */
package download.tts;

import android.annotation.SuppressLint;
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

public class TtsFileDownloader {
    private static final String downloadDir = EvveZaApplication.getContext().getExternalFilesDir("downloadTTSPath").getAbsolutePath();
    private boolean paused;
    private final int retryMessageWhat;
    /**
     * Last reported percent, seeded from the constructor and replaced only when a new value is
     * more than one point higher.
     */
    private int progress;
    /**
     * Inverted meaning: true while idle, false from start() until doDownload finishes. start() and
     * resume() refuse to launch while it is false, which prevents two concurrent writers to the
     * same file.
     */
    private boolean running;
    private boolean cancelled;
    private String fileName;
    private String url;
    private TtsDownloadListener listener;

    /**
     * The progress argument overwrites the earlier zero, and running starts true, which means
     * ready to launch.
     */
    public TtsFileDownloader(String url, TtsDownloadListener listener, int progress) {
        this.paused = false;
        this.cancelled = false;
        this.retryMessageWhat = 1;
        this.progress = 0;
        this.url = url;
        // The same URL always maps to the same file name, so a later run picks up the partial file
        // and continues from its length.
        fileName = url.hashCode() + ".tar.gz";
        this.listener = listener;
        this.running = true;
        this.progress = progress;
    }

    public static void runDownload(TtsFileDownloader task) {
        task.doDownload();
    }

    private void doDownload() {
        InputStream is = null;
        RandomAccessFile savedFile = null;
        File file = null;
        try {
            long downloadLength = 0;
            // Marks the task busy even when runDownload is called directly rather than through
            // start.
            running = false;
            File directory = new File(downloadDir);
            if (!directory.exists())
                directory.mkdir();
            file = new File(directory, fileName);
            if (!file.exists())
                file.createNewFile();
            else
                downloadLength = file.length();
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(url)
                    .addHeader("RANGE", "bytes=" + downloadLength + "-")
                    .build();
            Response response = client.newCall(request).execute();
            if (response == null)
                return;
            // 416 (range not satisfiable) is treated as an already complete file, so onComplete
            // fires without reading a body.
            if (response.code() == 416) {
                listener.onComplete(this, file.getAbsolutePath());
                return;
            }
            // A non-2xx reply closes the body and throws into the catch, which schedules a retry.
            if (!response.isSuccessful()) {
                response.body().close();
                throw new IOException("HTTP " + response.code());
            }
            // A 200 reply carries the whole file, so writing restarts at offset 0 and setLength
            // below truncates the old bytes.
            if (response.code() != 206) { //服务器未按范围返回，从头写入
                downloadLength = 0;
            }

            is = response.body().byteStream();
            // Total size is the offset plus the remaining body; with offset 40000 and a 60000-byte
            // body it is 100000, and after 10000 more bytes progress is 50000*100/100000 = 50.
            long contentLength = downloadLength + response.body().contentLength();
            // "rwd" makes each content write go synchronously to storage, and setLength drops any
            // bytes past the resume offset.
            savedFile = new RandomAccessFile(file, "rwd");
            savedFile.setLength(downloadLength);
            savedFile.seek(downloadLength);
            byte[] buffer = new byte[1024 * 16];
            int total = 0;
            int length;
            // At most 14 KB (16 KB buffer minus 2 KB) is read per pass, and the loop ends when
            // read returns -1 at end of stream.
            while ((length = is.read(buffer, 0, buffer.length - 1024 * 2)) > 0) {
                // Flags are checked after a read, so the chunk just read is not written; a paused
                // file keeps its bytes for resume, while a cancelled one is deleted in finally.
                if (cancelled) {
                    listener.onCancelled(TtsFileDownloader.this);
                    return;
                } else if (paused) {
                    listener.onPaused(TtsFileDownloader.this, progress);
                    return;
                } else {
                    total += length;
                    savedFile.write(buffer, 0, length);
                    int progress = (int) ((total + downloadLength) * 100 / contentLength);
                    updateProgress(progress);
                }
            }
            response.body().close();
            listener.onComplete(this, file.getAbsolutePath());
        } catch (final Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessageDelayed(1, 30000L);
            listener.onRetry(this);
        } finally {
            // Resetting running here lets the delayed retry or a later resume pass start's check.
            running = true;
            try {
                if (is != null)
                    is.close();
                if (savedFile != null)
                    savedFile.close();
                // Deleting the partial file means a download after cancel starts again from zero.
                if (cancelled && file != null)
                    file.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Zero is ignored and 100 is always reported; with 10 stored, 11 is not reported, but 12 is
     * reported and stored, and a small step while paused reports onPaused instead.
     */
    private void updateProgress(int progress) {
        if (listener == null) {
            return;
        }
        if (progress == 0) {
            return;
        }
        if (progress == 100) {
            listener.onProgress(this, 100);
        } else if (progress - this.progress > 1) {
            this.progress = progress;
            listener.onProgress(this, progress);
        } else if (paused) {
            listener.onPaused(this, progress);
        }
    }

    /**
     * Takes effect only at the next chunk read in doDownload, after which the file is deleted.
     */
    public void cancel() {
        cancelled = true;
    }

    public boolean isPaused() {
        return paused;
    }

    public void pause() {
        paused = true;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Ignored while a download is in progress, so two runs never write the same file together.
     */
    public void resume() {
        if (!running)
            return;
        paused = false;
        start();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            start();
        }
    };

    /**
     * Synchronized so two concurrent calls cannot both pass the running check; if storage is not
     * mounted, only the listener is told and nothing is submitted.
     */
    public synchronized void start() {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            listener.onStorageUnavailable(this);
            return;
        }
        if (!running)
            return;
        running = false;
        listener.onProgress(TtsFileDownloader.this,progress);
        DefaultExecutorSupplier.getInstance().forBackgroundTasks()
                .submit(new PriorityRunnable(Priority.IMMEDIATE) {
                    @Override
                    public void run() {
                        runDownload(TtsFileDownloader.this);
                    }
                });
    }

    public String getUrl() {
        return this.url;
    }

    /**
     * onRetry, onPaused, onCancelled and onComplete are called on the executor thread, while
     * onStorageUnavailable and start's first onProgress are called on the caller's thread.
     */
    public interface TtsDownloadListener {
        public void onRetry(TtsFileDownloader task);

        public void onStorageUnavailable(TtsFileDownloader task);

        public void onProgress(TtsFileDownloader task, int progress);

        public void onPaused(TtsFileDownloader task, int progress);

        public void onCancelled(TtsFileDownloader task);

        public void onComplete(TtsFileDownloader task, String savedFilePath);
    }
}
