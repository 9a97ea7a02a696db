package app.reader.main.view.floating;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

/**
 * The floating view laid over the main screen's content (for example the listening button): one at
 * a time, removed again on release.
 */
public class FloatViewManager {
    private static final FloatViewManager INSTANCE = new FloatViewManager();
    private WeakReference<View> floatingView = new WeakReference<>(null);

    public static FloatViewManager getInstance() {
        return INSTANCE;
    }

    public synchronized void show(Activity activity, View view, FrameLayout.LayoutParams params) {
        release();
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(view, params);
        floatingView = new WeakReference<>(view);
    }

    public synchronized void release() {
        View view = floatingView.get();
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        floatingView = new WeakReference<>(null);
    }
}
