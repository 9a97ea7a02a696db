/*
 * Backing store used by CacheEntry. It loads bitmaps by name, scale and an integer type, and
 * reports their width and height. It also accepts listener registrations and update notifications
 * for the same name and scale pair.
 */
package image.cache;

import android.graphics.Bitmap;

public interface EntryStore {
    public void addListener(String resourceName,
                            float scale,
                            EntryListener listener);
    public Bitmap loadBitmap(String resourceName, float scale,int type);
    public void onEntryUpdated(String resourceName, float scale,boolean forced);
    public int getHeight(String resourceName, float scale);
    public int getWidth(String resourceName, float scale);
}
