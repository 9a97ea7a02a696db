/*
 * Downloads ad images and video covers ahead of display, so that each normalized URL is fetched at
 * most once while it stays in loadedUrls. preloadResponse takes the media of the first ad in a
 * response and chooses either the video path or the image URL list. It passes each URL to
 * preloadUrl, which hands an ImageLoadTask or a VideoCoverLoadTask to ThreadUtils.runOnIo. A
 * failed download removes its key so that a later request tries again, while a successful one
 * stays recorded.
 */
package com.adsdk.core;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.utils.img.DownloadImageTask;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ResourcePreloader {

    private static final String TAG = "PtgAdSourceLoadTag";

    /**
     * Keyed by UrlKeys.key of each URL whose download was started. Values are always TRUE, so only
     * the presence of a key matters. Entries are removed only when a download fails.
     */
    private final Map<String, Boolean> loadedUrls = new ConcurrentHashMap<>();

    private ResourcePreloader() {
    }

    /**
     * The single ResourcePreloader is created when this holder class is first initialized, which
     * the JVM does only once.
     */
    public static final class InstanceHolder {
        private static final ResourcePreloader instance = new ResourcePreloader();

        private InstanceHolder() {
        }

        public static ResourcePreloader get() {
            return instance;
        }
    }

    private static ResourcePreloader getInstance() {
        return InstanceHolder.get();
    }

    private static void resetState() {
    }

    private static void clearPending() {
    }

    public interface PreloadCallback {
        void onFailure();
        void onSuccess();
    }

    /**
     * Looks only at the first ad of the group. A null result, group or ad list, an empty list, or
     * a null first ad all give null.
     */
    private static MediaInfo firstMediaOf(AdResponse.Result result) {
        if (result != null && result.group != null) {
            List<AdConfig> ads = result.group.ads;
            if (ads != null && !ads.isEmpty()) {
                AdConfig ac = ads.get(0);
                if (ac != null) {
                    return ac.media;
                }
            }
        }
        return null;
    }

    private static MediaInfo getMedia(AdConfig ad) {
        return ad != null ? ad.media : null;
    }

    /**
     * Clears callback after its first report, so an error, a load or a thrown exception reach the
     * caller at most once for each task.
     */
    public static final class ImageLoadTask implements Runnable {
        private final String imageUrl;
        private PreloadCallback callback;

        public ImageLoadTask(String url, PreloadCallback cb) {
            this.imageUrl = url;
            this.callback = cb;
        }

        @Override
        public final void run() {
            try {
                new DownloadImageTask(PtgAdSdk.getContext(),
                        new DownloadImageTask.Callback() {
                            @Override
                            public void onError(Exception e) {
                                if (callback != null) {
                                    callback.onFailure();
                                    callback = null;
                                }
                            }

                            @Override
                            public void onLoad(Bitmap bitmap) {
                                if (callback != null) {
                                    callback.onSuccess();
                                    callback = null;
                                }
                            }
                        }).setOnlyDownload(true).start(3000, true, new String[]{imageUrl});
            } catch (Exception e) {
                Thread.currentThread().interrupt();
                // Any exception while building or starting the download counts as a failure.
                if (callback != null) {
                    callback.onFailure();
                    callback = null;
                }
            }
        }
    }

    /**
     * Reports once, like ImageLoadTask, but fetches through startVideoCover with the single video
     * URL.
     */
    public static final class VideoCoverLoadTask implements Runnable {
        private final String videoUrl;
        private PreloadCallback callback;

        public VideoCoverLoadTask(String url, PreloadCallback cb) {
            this.videoUrl = url;
            this.callback = cb;
        }

        @Override
        public final void run() {
            try {
                new DownloadImageTask(PtgAdSdk.getContext(),
                        new DownloadImageTask.Callback() {
                            @Override
                            public void onError(Exception e) {
                                if (callback != null) {
                                    callback.onFailure();
                                    callback = null;
                                }
                            }

                            @Override
                            public void onLoad(Bitmap bitmap) {
                                if (callback != null) {
                                    callback.onSuccess();
                                    callback = null;
                                }
                            }
                        }).setOnlyDownload(true).startVideoCover(3000, true, videoUrl);
            } catch (Exception e) {
                Thread.currentThread().interrupt();
                if (callback != null) {
                    callback.onFailure();
                    callback = null;
                }
            }
        }
    }

    // Each URL is preloaded at most once; a repeated request reports success right away.
    public final void preloadUrl(String url, boolean isVideoCover, PreloadCallback cb) {
        // A null or empty URL fails at once and records no key.
        if (TextUtils.isEmpty(url)) {
            if (cb != null) cb.onFailure();
            return;
        }
        // Holding the lock makes the containsKey check and the put one step, so two calls with the
        // same key cannot both start a download.
        synchronized (loadedUrls) {
            final String urlKey = UrlKeys.key(url);
            final PreloadCallback target = cb;
            // On failure the wrapper drops the key so the URL can be retried. On success the key
            // stays, and later calls for it are answered at once.
            PreloadCallback tracked = new PreloadCallback() {
                @Override
                public void onFailure() {
                    loadedUrls.remove(urlKey);
                    if (target != null) target.onFailure();
                }

                @Override
                public void onSuccess() {
                    if (target != null) target.onSuccess();
                }
            };
            if (!loadedUrls.containsKey(urlKey)) {
                loadedUrls.put(urlKey, Boolean.TRUE);
                if (isVideoCover) {
                    ThreadUtils.runOnIo(new VideoCoverLoadTask(url, tracked));
                } else {
                    ThreadUtils.runOnIo(new ImageLoadTask(url, tracked));
                }
            } else if (cb != null) {
                // This reports success even while the first download is still running, and even if
                // that download fails later.
                cb.onSuccess();
            }
        }
    }

    /**
     * Follows the same path as preloadResponse, but for one AdConfig. The callback is used without
     * null checks, so the caller must pass a non-null one.
     */
    private void preloadAd(AdConfig ad, PreloadCallback callback) {
        try {
            MediaInfo media = getMedia(ad);
            if (media == null) {
                callback.onFailure();
                return;
            }
            List<UrlItem> urlItemList;
            if (media.isVideo()) {
                // For video, a non-empty image.localPath is fetched as an ordinary image.
                // Otherwise image.url goes through video-cover loading.
                String videoUrl = media.image.localPath;
                if (!TextUtils.isEmpty(videoUrl)) {
                    preloadUrl(videoUrl, false, callback);
                } else {
                    preloadUrl(media.image.url, true, callback);
                }
            } else if ((urlItemList = media.urls) != null && !urlItemList.isEmpty()) {
                for (int i = 0; i < urlItemList.size(); i++) {
                    UrlItem item = urlItemList.get(i);
                    // Only the first URL carries the callback. With three URLs, the caller hears
                    // once, about urls[0], and the other two load silently.
                    preloadUrl(item.url, false, i == 0 ? callback : null);
                }
            } else {
                callback.onFailure();
            }
        } catch (Exception e) {
            // Exceptions, such as from a null media.image, are reported as failure.
            callback.onFailure();
        }
    }

    private void preload(AdResponse.Result result) {
        // Runs without a callback, so the outcome is never reported.
        preloadResponse(result, null);
    }

    /**
     * Same branching as preloadAd, but every callback use is guarded, so null is allowed.
     */
    public final void preloadResponse(AdResponse.Result result, PreloadCallback callback) {
        try {
            MediaInfo media = firstMediaOf(result);
            if (media == null) {
                if (callback != null) callback.onFailure();
                return;
            }
            List<UrlItem> urlItemList;
            if (media.isVideo()) {
                String videoUrl = media.image.localPath;
                if (!TextUtils.isEmpty(videoUrl)) {
                    preloadUrl(videoUrl, false, callback);
                } else {
                    preloadUrl(media.image.url, true, callback);
                }
            } else if ((urlItemList = media.urls) != null && !urlItemList.isEmpty()) {
                for (int i = 0; i < urlItemList.size(); i++) {
                    UrlItem item = urlItemList.get(i);
                    preloadUrl(item.url, false, i == 0 ? callback : null);
                }
            } else {
                // Non-video media without any URLs cannot be preloaded and fails.
                if (callback != null) callback.onFailure();
            }
        } catch (Exception e) {
            if (callback != null) callback.onFailure();
        }
    }

}
