/*
 * Acts as a lightweight handle to an image held in an EntryStore, addressed by resource name and
 * scale. Width, height and bitmap are looked up from the store on every call, with the bitmap
 * requested using type 0. The constructor first asks the store to load the image with type 1 and
 * then registers itself as a listener. Updates it receives are passed back to the same store.
 */
package image.cache;

import android.graphics.Bitmap;

import app.listener.CaptureResult;

public class CacheEntry implements CaptureResult,EntryListener {
    public String resourceName;
    public EntryStore store;
    public float scale;
    @Override
    public int getWidth() {
        return store.getWidth(resourceName, scale);
    }

    @Override
    public int getHeight() {
        return store.getHeight(resourceName, scale);
    }

    @Override
    public Bitmap getBitmap() {
        return store.loadBitmap(resourceName, scale, 0);
    }

    public CacheEntry(EntryStore store, String resourceName, float scale) {
        this.store = store;
        this.resourceName = resourceName;
        this.scale = scale;
        // The image is loaded before this entry registers as a listener.
        this.store.loadBitmap(resourceName, scale, 1);
        store.addListener(resourceName, scale, this);
    }

    @Override
    public void onEntryUpdated(String resourceName, float scale, boolean forced) {
        store.onEntryUpdated(resourceName, scale, forced);
    }
}
