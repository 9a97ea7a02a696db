/*
 * Keeps one CacheEntry per key built from name and scale, and tracks every BitmapBuffer it creates
 * so they can be recycled together. acquireEntry loads the bitmap and then returns the existing
 * entry or a new one. A forced update unloads the matching entry through the manager's loader.
 * release drops the entry map and the manager.
 */
package image.cache;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.HashSet;

import app.view.ContentLoader;

public class ResourceCache extends CacheBase implements EntryListener,EntryStore {

    private HashMap<String, CacheEntry> entries = new HashMap<String, CacheEntry>();
    private HashSet<BitmapBuffer> bitmaps = new HashSet<BitmapBuffer>();
    private ContentLoader manager;

    public void setManager(ContentLoader manager) {
        this.manager = manager;
    }

    /**
     * loadBitmap runs on every call, even when the entry already exists. A new CacheEntry loads
     * again with type 1 and registers itself as a listener.
     */
    public synchronized CacheEntry acquireEntry(String name,float scale,int type) {
        loadBitmap(name, scale, type);
        String key = keyOf(name, scale);
        CacheEntry entry = entries.get(key);
        if (entry == null) {
            entry = new CacheEntry(this, name, scale);
            entries.put(key, entry);
        }
        return entry;
    }
    @Override
    public void onEntryUpdated(String key, float scale, boolean forced) {
        // Non-forced updates are ignored. After release, entries and manager are null; the
        // resulting exception is caught and the update is dropped.
        if (!forced) return;
        try {
            key = keyOf(key, scale);
            CacheEntry entry = entries.get(key);
            if (entry == null) return;
            manager.getLoader().unload(entry);
        } catch (Exception e) {
        }
    }
    @Override
    public int getWidth(String resourceName, float scale) {
        return getEntry(resourceName, scale).getWidth();
    }

    @Override
    public int getHeight(String resourceName, float scale) {
        return getEntry(resourceName, scale).getHeight();
    }

    @Override
    public synchronized void release() {
        super.release();
        entries = null;
        manager = null;
    }

    @Override
    public void recycleBitmaps() {
        // Each tracked buffer is recycled but stays in the set, so BitmapBuffer.allocate can later
        // recreate its bitmap.
        for (BitmapBuffer buf : bitmaps) {
            buf.recycle();
        }
        super.recycleBitmaps();
    }

    public BitmapBuffer createBitmap(int width, int height, Bitmap.Config config) {
        // The bitmap is allocated at once, and the buffer is tracked for recycleBitmaps.
        BitmapBuffer buf = new BitmapBuffer(width, height, config);
        bitmaps.add(buf);
        return buf;
    }
}
