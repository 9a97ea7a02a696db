/*
 * Defines a pool of renderable ads built on the list callback. It reports its size, lower limit
 * and readiness, stores ads, looks ads up by key, drops expired entries, updates a slot index and
 * hands out sequence numbers.
 */
package app.ad.banner.support;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Map;

import ad.model.core.render.AdRenderable;
import app.ad.manager.AdListCallback;

/**
 * 广告缓存池接口：在 {@link AdListCallback} 基础上增加池大小、按 key 取广告、更新索引等能力。
 */
public interface AdCachePool extends AdListCallback<AdRenderable> {
    int getPoolSize();

    void addToPool(AdRenderable ad);

    @NonNull
    List<AdRenderable> getPoolAds();

    void updateIndex(String slotId, Map<Integer, String> map, int newIndex, int maxIndex);

    boolean isPoolReady();

    List<AdRenderable> getAdsByKeys(List<String> keys);

    void removeExpired();

    int getLowerLimit();

    int nextSequence();
}
