/*
 * Keeps weakly referenced TanxVideoView instances so feed items can reuse a view that has no
 * parent instead of creating a new one each time.
 */
package app.feed2;

import android.content.Context;

import com.alimm.tanx.core.ad.ad.feed.TanxVideoView;
import com.alimm.tanx.core.view.feed.ITanxFeedCacheContext;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public final class FeedVideoViewCache {
    /**
     * Created lazily on the first lookup; entries are WeakReferences, so views may be collected
     * and are pruned during lookup.
     */
    public ArrayList viewPool;

    // Reuses a cached video view that is not attached to a parent, or creates a new one.
    public final TanxVideoView obtainVideoView(ITanxFeedCacheContext iTanxFeedCacheContext, Context context) {
        TanxVideoView tanxVideoView = null;
        // A null cache context returns null and creates no view.
        if (iTanxFeedCacheContext != null) {
            if (this.viewPool == null) {
                this.viewPool = new ArrayList();
            }
            iTanxFeedCacheContext.remove();
            Iterator it = this.viewPool.iterator();
            // The loop runs to the end even after a match, so every cleared reference is removed;
            // the first detached view found is the one returned.
            while (it.hasNext()) {
                TanxVideoView tanxVideoView2 = (TanxVideoView) ((WeakReference) it.next()).get();
                if (tanxVideoView2 == null) {
                    it.remove();
                } else if (tanxVideoView == null && tanxVideoView2.getParent() == null) {
                    tanxVideoView = tanxVideoView2;
                }
            }
            // A new view is added to the pool, but the pool holds it only weakly, so the pool
            // alone does not keep it alive.
            if (tanxVideoView == null) {
                TanxVideoView tanxVideoView3 = new TanxVideoView(context);
                this.viewPool.add(new WeakReference(tanxVideoView3));
                return tanxVideoView3;
            }
            return tanxVideoView;
        }
        return null;
    }
}
