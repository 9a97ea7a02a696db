package ad.nativeutil;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import app.ad.core.AppContext;
import app.ad.core.AdController;

/**
 * Removes window views that appear between a snapshot and a later collection, for ads flagged
 * needCleanViews.
 */
public class WindowViewCleaner {

    public List<View> newViews;
    public List<View> preexistingViews;

    public WindowViewCleaner() {
        newViews = new ArrayList<>();
        preexistingViews = new ArrayList<>();
    }

    /**
     * Reads the process-wide window view list by reflection; on any failure returns an empty copy,
     * so callers see no views.
     */
    private List<View> getWindowViews() {
        List<View> mViews = new ArrayList<>();
        try {
            Class clazz = Class.forName("android.view.WindowManagerGlobal");
            Object instance = clazz.getMethod("getInstance").invoke(null);
            // Copied so later removals do not alter the framework's own list.
            mViews = new ArrayList<View>((ArrayList) clazz.getMethod("getWindowViews").invoke(instance));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mViews;
    }

    private void removeViewImmediate(Context context, View view) {
        if(view.getParent() == null)
            return;
        // Only top-level window roots are removed; views nested inside another view are skipped.
        if(!view.getParent().getClass().getSimpleName().contains("ViewRootImpl")) {
            return;
        }
        try {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.removeViewImmediate(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Call after snapshotViews; anything not in the snapshot is treated as new. Views accumulate
     * across calls until removed.
     */
    public void collectNewViews(AdController response) {
        if(!response.getAdData().getExtra().needCleanViews) {
            return;
        }

        List<View> views = getWindowViews();
        for (View v : preexistingViews) {
            views.remove(v);
        }
        newViews.addAll(views);
    }

    /**
     * Clears the snapshot but keeps newViews, so a later call will try to remove the same views
     * again.
     */
    public void removeNewViews() {
        for (View v : newViews) {
            removeViewImmediate(AppContext.getContext(), v);
        }
        preexistingViews.clear();
    }

    public void snapshotViews(AdController response) {
        if(!response.getAdData().getExtra().needCleanViews) {
            return;
        }
        preexistingViews.addAll(getWindowViews());
    }

}
