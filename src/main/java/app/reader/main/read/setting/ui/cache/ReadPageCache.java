package app.reader.main.read.setting.ui.cache;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/**
 * Backgrounds of the reading themes, decoded once and kept while the app shows them; release()
 * frees them when the main screen goes.
 */
public class ReadPageCache {
    private static final ReadPageCache INSTANCE = new ReadPageCache();
    private final Map<Integer, Bitmap> backgrounds = new HashMap<>();

    public static ReadPageCache getInstance() {
        return INSTANCE;
    }

    public synchronized Bitmap get(int theme) {
        Bitmap bitmap = backgrounds.get(theme);
        return bitmap != null && !bitmap.isRecycled() ? bitmap : null;
    }

    public synchronized void put(int theme, Bitmap bitmap) {
        backgrounds.put(theme, bitmap);
    }

    public synchronized void release() {
        for (Bitmap bitmap : backgrounds.values()) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        backgrounds.clear();
    }
}
