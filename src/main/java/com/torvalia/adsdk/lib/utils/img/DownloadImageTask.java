package com.torvalia.adsdk.lib.utils.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import com.adsdk.core.ThreadUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * Downloads ad images (and the first frame of ad videos) on the SDK's IO threads. Each downloaded
 * image is kept in the app's cache (ptg_img), so a second request for the same address reads the
 * file; with onlyDownload the image is fetched but not decoded. Callbacks come on the IO thread.
 */
public class DownloadImageTask {

    public interface Callback {
        void onError(Exception e);

        void onLoad(Bitmap bitmap);
    }

    public interface DownloadDetailCallback {
        void onError(Exception e);

        void onLoad(DownloadDetail detail);
    }

    /**
     * One finished download: the bytes it took and the image (null with onlyDownload).
     */
    public static class DownloadDetail {
        public String url;
        public long requestSize;
        public Bitmap bitmap;
    }

    private final Context context;
    private final Callback callback;
    private final DownloadDetailCallback detailCallback;
    private boolean onlyDownload;

    public DownloadImageTask(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
        this.detailCallback = null;
    }

    public DownloadImageTask(Context context, DownloadDetailCallback callback) {
        this.context = context;
        this.callback = null;
        this.detailCallback = callback;
    }

    public DownloadImageTask setOnlyDownload(boolean onlyDownload) {
        this.onlyDownload = onlyDownload;
        return this;
    }

    public void start(String[] urls) {
        start(10000, true, urls);
    }

    /**
     * Downloads each address in turn (async on the IO pool, or on this thread) and reports each.
     */
    public void start(final int timeout, boolean async, final String[] urls) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                for (String url : urls) {
                    try {
                        deliver(download(url, timeout));
                    } catch (Exception e) {
                        fail(e);
                    }
                }
            }
        };
        if (async) {
            ThreadUtils.runOnIo(task);
        } else {
            task.run();
        }
    }

    /**
     * Takes the first frame of the video at the address as its cover.
     */
    public void startVideoCover(final int timeout, boolean async, final String url) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    if (url.startsWith("http")) {
                        retriever.setDataSource(url, new HashMap<String, String>());
                    } else {
                        retriever.setDataSource(url);
                    }
                    Bitmap frame = retriever.getFrameAtTime(0);
                    if (frame == null) {
                        throw new IOException("no frame in " + url);
                    }
                    DownloadDetail detail = new DownloadDetail();
                    detail.url = url;
                    detail.requestSize = (long) frame.getByteCount();
                    detail.bitmap = onlyDownload ? null : frame;
                    deliver(detail);
                } catch (Exception e) {
                    fail(e);
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception ignored) {
                        // nothing to free
                    }
                }
            }
        };
        if (async) {
            ThreadUtils.runOnIo(task);
        } else {
            task.run();
        }
    }

    private File cacheFile(String url) {
        File dir = new File(context.getCacheDir(), "ptg_img");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, Integer.toHexString(url.hashCode()));
    }

    private DownloadDetail download(String url, int timeout) throws IOException {
        if (url == null || url.isEmpty()) {
            throw new IOException("empty image url");
        }
        File file = context != null ? cacheFile(url) : null;
        byte[] bytes;
        if (file != null && file.exists() && file.length() > 0) {
            bytes = java.nio.file.Files.readAllBytes(file.toPath());
        } else {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            try (InputStream in = connection.getInputStream()) {
                if (connection.getResponseCode() / 100 != 2) {
                    throw new IOException("http " + connection.getResponseCode() + " for " + url);
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                bytes = out.toByteArray();
            } finally {
                connection.disconnect();
            }
            if (file != null && isImage(bytes)) {
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(bytes);
                }
            }
        }
        DownloadDetail detail = new DownloadDetail();
        detail.url = url;
        detail.requestSize = bytes.length;
        if (!onlyDownload) {
            detail.bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (detail.bitmap == null) {
                throw new IOException("not an image: " + url);
            }
        }
        return detail;
    }

    private static boolean isImage(byte[] bytes) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        return options.outWidth > 0 && options.outHeight > 0;
    }

    private void deliver(DownloadDetail detail) {
        if (detailCallback != null) {
            detailCallback.onLoad(detail);
        } else if (callback != null) {
            callback.onLoad(detail.bitmap);
        }
    }

    private void fail(Exception e) {
        if (detailCallback != null) {
            detailCallback.onError(e);
        } else if (callback != null) {
            callback.onError(e);
        }
    }
}
