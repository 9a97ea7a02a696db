/*
 * Caches decoded bitmaps per resource name and scale, holding each one only through a weak
 * reference so the garbage collector can reclaim it. getBitmap finds or creates the ScaledEntry
 * for the key and asks it to decode. decode returns the cached bitmap while it is alive and not
 * recycled. Otherwise it decodes the given bytes, or the resource loaded by name if those bytes
 * fail, then rescales the result and caches it weakly.
 */
package image.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class BitmapCache {
    /**
     * Remembers the scale and target size from its first request. Its key ignores width and
     * height, so later requests with other sizes reuse these values.
     */
    public class ScaledEntry {
        private String resourceName;
        private float scale;
        private int targetWidth;
        private int targetHeight;
        private WeakReference<Bitmap> cached;
        public ScaledEntry(String resourceName, float scale, int targetWidth, int targetHeight) {
            this.resourceName = resourceName;
            this.scale = scale;
            this.targetWidth = targetWidth;
            this.targetHeight = targetHeight;
        }
        public synchronized Bitmap decode(byte[] data) {
            WeakReference<Bitmap> wr = cached;
            if (wr != null) {
                Bitmap bmp = wr.get();
                // The empty branch falls through to decode again when the bitmap was collected or
                // recycled; only a live bitmap is returned here.
                if (bmp == null || bmp.isRecycled());
                else return bmp;
            }
            // With null data, null is returned without trying the resource loader. The loader is
            // used only when non-null data fails to decode.
            if (data == null) return null;
            Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bmp == null) {
                // the given data could not be decoded, load the resource itself
                ResourceLoader loader = new ResourceLoader();
                byte[] bytes = loader.load(resourceName);
                bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
            if (bmp == null) return null;
            // scale by the factor, unless no factor is set or the target is 480x854; then resize to the target
            if (scale != -1 && (targetWidth != 480 || targetHeight != 854)) {
                // For example, scale 0.5 with a 720x1280 target halves a 1000x2000 image to
                // 500x1000. Scale 1 keeps the decoded image unchanged. Scale -1, or a 480x854
                // target, resizes exactly to the target size.
                if (scale != 1) {
                    Matrix matrix = new Matrix();
                    matrix.postScale(scale, scale);
                    Bitmap temp = Bitmap.createBitmap(
                            bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
                    // The source is recycled once the scaled copy exists, so only the copy is
                    // cached.
                    bmp.recycle();
                    bmp = temp;
                }
            } else {
                if (bmp.getWidth() != targetWidth || bmp.getHeight() != targetHeight) {
                    Bitmap temp = Bitmap.createScaledBitmap(bmp, targetWidth, targetHeight, true);
                    bmp.recycle();
                    bmp = temp;
                }
            }
            wr = new WeakReference<Bitmap>(bmp);
            cached = wr;
            return wr.get();
        }
    }
    private HashMap<String, ScaledEntry> entries = new HashMap<String, ScaledEntry>();
    /**
     * The map is guarded by the cache's monitor, while decoding is guarded only by each entry. Two
     * different keys, such as "bg_0.5" and "bg_1.0", can therefore decode at the same time.
     */
    private ScaledEntry getOrCreateEntry(String resourceName, float scale, int width, int height) {
        String key = keyOf(resourceName, scale);
        synchronized (BitmapCache.this) {
            if (entries.get(key) == null) {
                entries.put(key, new ScaledEntry(resourceName, scale, width, height));
            }
            return entries.get(key);
        }
    }
    public Bitmap getBitmap(String resourceName,
                            float scale,
                            int resx,
                            int resy,
                            byte[] data) {
        return getOrCreateEntry(resourceName, scale, resx, resy).decode(data);
    }
    public String keyOf(String resourceName, float scale) {
        return resourceName + "_" + scale;
    }
}
