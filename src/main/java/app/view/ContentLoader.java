package app.view;

import android.content.Context;
import android.view.View;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import app.animation.AnimationEngine;
import app.listener.GestureListener;
import image.cache.CacheEntry;

/**
 * Loads an animation template (its folder at url) into a view, through one AnimationEngine that it
 * keeps until release. mode, layer and delay are handed to the engine (its mode, drawing layer and
 * the ms it waits after showing before the animations start).
 * <p>
 * The images the template uses are tracked by the loader (getLoader): a cache entry updated by
 * force is unloaded there so it is read again on next use.
 */
public class ContentLoader {

    public final Context context;
    public final int mode;
    public final int layer;
    public final int delay;

    private AnimationEngine engine;
    private View contentView;
    private final Loader loader = new Loader();

    public ContentLoader(Context context, int mode, int layer, int delay) {
        this.context = context;
        this.mode = mode;
        this.layer = layer;
        this.delay = delay;
    }

    /**
     * The template's view (the same view for repeated calls with the same loader); the listener
     * hears the template's gestures and actions ("anim_end" when an animation ends).
     */
    public synchronized View loadView(String url, GestureListener listener) {
        if (engine == null) {
            engine = new AnimationEngine(context, null);
        }
        engine.basePath = url == null ? "" : url;
        engine.mode = mode;
        engine.setLayer(layer);
        engine.setDelay(delay);
        if (contentView == null) {
            contentView = engine.createView(url, listener);
        }
        engine.show();
        return contentView;
    }

    public synchronized AnimationEngine getEngine() {
        return engine;
    }

    public Loader getLoader() {
        return loader;
    }

    /** Stops the template and lets go of its engine; a later loadView starts a new one. */
    public synchronized void release() {
        if (engine != null) {
            engine.hide();
            engine.reset();
        }
        engine = null;
        contentView = null;
        loader.clear();
    }

    /** The cache entries (images) the template has loaded. */
    public static final class Loader {
        private final Set<CacheEntry> entries = Collections.synchronizedSet(new HashSet<>());

        public void load(CacheEntry entry) {
            if (entry != null) entries.add(entry);
        }

        /** Drops the entry so it is read again on next use. */
        public void unload(CacheEntry entry) {
            if (entry != null) entries.remove(entry);
        }

        public boolean isLoaded(CacheEntry entry) {
            return entry != null && entries.contains(entry);
        }

        public int size() {
            return entries.size();
        }

        public void clear() {
            entries.clear();
        }
    }
}
