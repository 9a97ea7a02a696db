package com.elravo.sdk.business.adn;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.elravo.common.Image;
import com.elravo.sdk.business.ad.AdInfo;
import com.elravo.sdk.business.adn.adapter.AdAdapter;
import com.elravo.sdk.business.adn.adapter.NativeAdAdapter;
import com.elravo.sdk.business.adn.load.AdnLoadTask;
import com.elravo.sdk.business.cache.CacheChecker;
import com.elravo.sdk.business.config.server.AdnConfig;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.player.VideoPlayerView;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A network's native adapter: each raw ad it loads gets an AdAdapter (kept in rawAdMap), its
 * material comes from createNativeData, and videos play in the SDK's VideoPlayerView. The slot's
 * settings decide autoplay ("noah_video_auto_play", on by default), whether video is shown at all
 * ("noah_video_disable") and template rendering ("noah_template_render").
 */
public abstract class BaseNativeAdn<T> extends BaseAdn<T> {

    /**
     * The material of a raw ad.
     */
    public interface NativeData {
        String title();

        String description();

        boolean isVideo();

        List<Image> coverList();

        Image icon();

        Drawable adLogoDrawable();

        int nativeAdType();
    }

    /**
     * When each placement of this adn was last used (key: adn id and placement).
     */
    public static class AdnRecord {
        private final Map<String, Long> lastUse = new ConcurrentHashMap<>();

        public void update(String key) {
            lastUse.put(key, System.currentTimeMillis());
        }
    }

    public final AdnRecord adnRecord = new AdnRecord();
    public final Map<AdAdapter, T> rawAdMap = new ConcurrentHashMap<>();
    public final List<AdAdapter> adapters = new CopyOnWriteArrayList<>();
    public final List<T> rawAds = new CopyOnWriteArrayList<>();
    public final Map<AdAdapter, VideoPlayerView> videoViewMap = new ConcurrentHashMap<>();
    public boolean isMute = true;
    @Nullable
    private CacheChecker<T> cacheChecker;

    public BaseNativeAdn(AdnConfig config, AdTask task) {
        super(config, task);
    }

    public String getRecordKey() {
        return adnConfig.getAdnId() + "_" + adnConfig.getPlacementId();
    }

    public abstract CacheChecker<T> createCacheChecker();

    private synchronized CacheChecker<T> getCacheChecker() {
        if (cacheChecker == null) {
            cacheChecker = createCacheChecker();
        }
        return cacheChecker;
    }

    public void loadAd(AdnLoadTask callback) {
        adTask.recordEvent(72, adnConfig.getAdnId(), adnConfig.getPlacementId());
    }

    @SuppressWarnings("unchecked")
    public void createAdapters(List rawObjects) {
        for (Object raw : rawObjects) {
            rawAds.add((T) raw);
        }
    }

    /**
     * The AdInfo of a raw ad, from its material.
     */
    public AdInfo createAdInfo(T raw) {
        AdInfo info = new AdInfo();
        NativeData data = createNativeData(raw);
        if (data != null) {
            info.put(AdInfo.KEY_TITLE, data.title());
            info.put(AdInfo.KEY_DESCRIPTION, data.description());
            info.put(AdInfo.KEY_COVERS, data.coverList());
            info.put(AdInfo.KEY_ICON, data.icon());
            info.put(AdInfo.KEY_IS_VIDEO, data.isVideo());
            info.put(1116, data.adLogoDrawable());
        }
        info.put(AdInfo.KEY_CREATE_TYPE, getCreateType(raw));
        info.put(AdInfo.KEY_PRICE, getRawPrice(raw));
        return info;
    }

    public abstract int getCreateType(@Nullable Object raw);

    public abstract double getRawPrice(@Nullable Object raw);

    @Override
    public double getPrice(@Nullable Object raw) {
        return getRawPrice(raw);
    }

    public abstract NativeData createNativeData(Object raw);

    /**
     * Whether the host's views are registered on a later frame.
     */
    public boolean enableRegisterViewPost(@Nullable AdAdapter adapter) {
        return true;
    }

    @Override
    public void destroy(@Nullable AdAdapter adapter) {
        if (adapter == null) {
            return;
        }
        adapters.remove(adapter);
        VideoPlayerView video = videoViewMap.remove(adapter);
        if (video != null) {
            video.stop();
        }
    }

    @Override
    public void destroy() {
        for (AdAdapter adapter : adapters) {
            destroy(adapter);
        }
        for (T raw : rawAds) {
            getCacheChecker().recyle(raw, false);
        }
        rawAds.clear();
    }

    /**
     * True while every loaded raw ad is still valid (false before a load).
     */
    public boolean isValid() {
        if (rawAds.isEmpty()) {
            return false;
        }
        CacheChecker<T> checker = getCacheChecker();
        for (T raw : rawAds) {
            if (checker == null || !checker.isValid(raw)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isReadyForShowImpl() {
        return isValid();
    }

    public boolean isAutoPlay() {
        return !"0".equals(adTask.getConfigString("noah_video_auto_play", "1"));
    }

    public boolean isVideoDisabled() {
        return "1".equals(adTask.getConfigString("noah_video_disable", "0"));
    }

    public boolean isTemplateRender() {
        return "1".equals(adTask.getConfigString("noah_template_render", "0"));
    }

    public void preloadImages(@Nullable List<Image> images) {
        Context context = getContext();
        if (images == null || context == null) {
            return;
        }
        for (Image image : images) {
            if (image != null && image.getUrl() != null) {
                Glide.with(context).load(image.getUrl()).preload();
            }
        }
    }

    /**
     * The first cover of the ad as an image view.
     */
    public View createImageView(Context context, @Nullable List<Image> covers, AdAdapter adapter) {
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (covers != null && !covers.isEmpty() && covers.get(0) != null) {
            Glide.with(context).load(covers.get(0).getUrl()).into(view);
        }
        return view;
    }

    public VideoPlayerView.Params createVideoParams(NativeAdAdapter adapter, String url, Image cover) {
        return new VideoPlayerView.Params(getContext(), url, cover, -1);
    }
}
