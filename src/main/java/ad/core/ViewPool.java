/*
 * Keeps one process-wide pool of inflated views for each layout id so that views can be reused.
 * obtain takes the oldest pooled view or inflates a new one, and it creates an empty list for that
 * id on first use. recycle adds to that list, so it needs obtain to have run for the same layout
 * id first.
 */
package ad.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewPool {
    public static final ViewPool INSTANCE = new ViewPool();

    /**
     * Maps each layout id to its list of idle views; a list exists only after the first obtain for
     * that id.
     */
    public final Map<Integer, List<View>> layoutViews;

    private ViewPool() {
        this.layoutViews = new HashMap<>();
    }

    public static ViewPool getInstance() {
        return INSTANCE;
    }

    /**
     * Needs a list already created by obtain for layoutId; otherwise get returns null and add
     * throws a NullPointerException.
     */
    public void recycle(int layoutId, View view) {
        List<View> viewList = layoutViews.get(layoutId);
        viewList.add(view);
    }

    public View obtain(Context context, int layoutId) {
        List<View> viewList = layoutViews.get(layoutId);
        if (viewList != null && viewList.size() > 0) {
            // Removes from the front, so views come back out in the order they were recycled.
            return viewList.remove(0);
        }

        if (viewList == null) {
            layoutViews.put(layoutId, new ArrayList<View>());
        }

        // With a null parent, the layout_* attributes of the layout's root are not applied until
        // the caller adds the view to a parent.
        return LayoutInflater.from(context).inflate(layoutId, null, false);
    }
}
