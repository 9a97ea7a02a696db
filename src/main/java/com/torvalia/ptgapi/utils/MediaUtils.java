/*
 * Grabs a frame from a local or remote video on a background AsyncTask, either as a Bitmap or
 * saved as a JPEG under the public Pictures/image directory. The result is reported to a listener
 * on the main thread. getOutputMediaFile builds timestamped paths and records the last one in the
 * static file field, and getOutputMediaFileUri turns such a path into a Uri. The two tasks differ
 * in which frame they take and whether they write a file.
 */
package com.torvalia.ptgapi.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class MediaUtils {
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;

    /**
     * Set to the most recent path returned by getOutputMediaFile, shared across all callers.
     */
    public static File file;
    public static Bitmap bitmap;

    /**
     * 获取视频文件截图
     *
     * @param path        视频文件的路径
     * @param mediaRunner 执行回调
     */
    public static void getImageFileForVideo(String path, OnLoadVideoImageFileListener mediaRunner) {
        new LoadVideoImageFileTask(mediaRunner).execute(path);
    }

    /**
     * 获取视频文件截图
     *
     * @param path        视频文件的路径
     * @param mediaRunner 执行回调
     */
    public static void getImageForVideo(String path, OnLoadVideoImageListener mediaRunner) {
        new LoadVideoImageTask(mediaRunner).execute(path);
    }

    public static Uri getOutputMediaFileUri(Context context, int type) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android N on, a FileProvider content Uri is returned, so the app needs a
            // provider registered under its package name plus .provider; older versions get a
            // plain file Uri. Each call creates a new timestamped path.
            return FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", getOutputMediaFile(type));
        } else {
            return Uri.fromFile(getOutputMediaFile(type));
        }
    }

    public static File getOutputMediaFile(int type) {
        // 图片储存在SD卡“Pictures”目录中
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "image");
        // Returns null when the directory is missing and cannot be created.
        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
            return null;
        }

        // Timestamps have one-second resolution, so two calls within the same second produce the
        // same path.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile;

        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        } else if (type == MEDIA_TYPE_VIDEO) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "VID_" + timeStamp + ".mp4");
        } else {
            // Any type other than MEDIA_TYPE_IMAGE or MEDIA_TYPE_VIDEO yields null and leaves the
            // file field unchanged.
            return null;
        }

        MediaUtils.file = mediaFile;

        return mediaFile;
    }

    // 异步获取本地缓存图片文件
    public static class LoadVideoImageFileTask extends AsyncTask<String, Integer, File> {
        private OnLoadVideoImageFileListener listener;

        public LoadVideoImageFileTask(OnLoadVideoImageFileListener listener) {
            this.listener = listener;
        }

        @Override
        public File doInBackground(String... params) {
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            String url = params[0];
            // Paths starting with http are opened as network sources with an empty header map;
            // anything else is treated as a local path.
            if (url.startsWith("http")) {
                media.setDataSource(url, new HashMap<String, String>());
            } else {
                media.setDataSource(url);
            }

            // With no time given, the retriever picks a representative frame itself; the result
            // may be null.
            Bitmap frameAtTime = media.getFrameAtTime();
            File fileName = getOutputMediaFile(MEDIA_TYPE_IMAGE);
            // An existing file at the same path, such as one written earlier in the same second,
            // is deleted before writing.
            if (fileName != null && fileName.exists()) {
                fileName.delete();
            }
            try {
                if (fileName != null) {
                    FileOutputStream outputStream = new FileOutputStream(fileName);
                    // If no frame was extracted, the stream is still created and closed, leaving
                    // an empty file.
                    if (frameAtTime != null) {
                        frameAtTime.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                    }
                    outputStream.flush();
                    outputStream.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                media.release();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The file is returned even if writing failed, and is null only when no output path
            // could be made.
            return fileName;
        }

        @Override
        public void onPostExecute(File result) {
            super.onPostExecute(result);
            if (listener != null) {
                listener.onLoadImage(result);
            }
        }
    }

    // 异步获取本地图片资源类
    public static class LoadVideoImageTask extends AsyncTask<String, Integer, Bitmap> {
        private OnLoadVideoImageListener listener;

        public LoadVideoImageTask(OnLoadVideoImageListener listener) {
            this.listener = listener;
        }

        @Override
        public Bitmap doInBackground(String... params) {
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            String url = params[0];
            if (url.startsWith("http")) {
                media.setDataSource(url, new HashMap<String, String>());
            } else {
                media.setDataSource(url);
            }
            // Takes the sync frame closest to the start of the video.
            return media.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        }

        @Override
        public void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            if (listener != null) {
                listener.onLoadImage(result);
            }
        }
    }

    // 获取视频截图接口
    public interface OnLoadVideoImageFileListener {
        void onLoadImage(File file);
    }

    // 获取视频截图接口
    public interface OnLoadVideoImageListener {
        void onLoadImage(Bitmap result);
    }
}
