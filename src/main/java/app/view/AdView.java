/*
 * A full-size FrameLayout that, on construction, builds a close URL from the given content path
 * and asks a ContentLoader for a view at that URL. It adds that view and then attaches itself to
 * the given parent. Its GestureListener reacts only to the anim_end action, running a runnable
 * registered through setAnimEndRunable once and then dropping it. Measuring passes the incoming
 * specs to the content view and its direct children, and layout pins the content view to the
 * top-left at its measured size. destroy() releases the loader.
 */
package app.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.listener.GestureListener;

import java.util.Map;

public class AdView extends FrameLayout {
    public Context context;
    public View contentView = null;
    public String url = null;
    public ContentLoader loader = null;
    private View parentView;
    private Runnable animEndRunnable;

    public AdView(Context context, View parent, String content) {
        super(context);
        this.context = context;
        try {
            // Appends close/ with exactly one slash in between: "a/b" and "a/b/" both become
            // "a/b/close/". A null content throws here and is caught below, leaving url null and
            // init() not run.
            url = content.endsWith("/") ? content + "close/" : content + "/close/";
            parentView = parent;
            this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A field initializer runs after super() but before the constructor body, so the listener
     * exists when init() hands it to the loader.
     */
    public GestureListener listener = new GestureListener() {

        @Override
        public void onStart() {

        }

        @Override
        public void onNotify(String event) {

        }

        @Override
        public void onAction(String action, int type, String value) {
            // 动画结束时执行一次回调
            if (action != null && action.equals("anim_end")) {
                // Clearing it after running makes a repeated anim_end do nothing until a new
                // runnable is set.
                if (animEndRunnable != null) {
                    animEndRunnable.run();
                    animEndRunnable = null;
                }
            }
        }

        @Override
        public void onReport(String type, int x, int y, Map data) {

        }

        @Override
        public void onStop() {

        }

        @Override
        public void onScroll(MotionEvent e1, MotionEvent e2, float x, float y) {

        }

        @Override
        public void onViewAttached(View view, Map data) {

        }

        @Override
        public void onDragStart(String event, int x, int y, int pointerId, Map data) {

        }

        @Override
        public void onDragEnd(String event, int x, int y, int pointerId, Map data) {

        }

        @Override
        public void onDragMove(String event, int x, int y, int pointerId, Map data) {

        }

        @Override
        public void onPressDown(MotionEvent event, int x, int y) {

        }

        @Override
        public void onPressUp(MotionEvent event, int x, int y) {

        }
    };


    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (contentView != null) {
            // The content goes at (0,0) with its measured size, whatever this view's own bounds
            // are.
            contentView.layout(0, 0, contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        try {
            if (contentView != null) {
                // Content and its children get this layout's own specs unchanged, so they are
                // measured against the same limits.
                contentView.measure(widthMeasureSpec, heightMeasureSpec);
                // The content is cast to ViewGroup; any other type throws here after the content
                // itself is measured, and the catch swallows it.
                ViewGroup viewGroup = (ViewGroup) contentView;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    View view = viewGroup.getChildAt(i);
                    view.measure(widthMeasureSpec, heightMeasureSpec);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void init() {
        loadContent();
    }

    public synchronized void loadContent() {
        try {
            // The loader is created once and reused on later loads.
            if (loader == null) {
                loader = new ContentLoader(context, 1, 0, 0);
            }
            contentView = loader.loadView(url, listener);
            // Only content with no parent yet is added, because addView throws
            // IllegalStateException for a view that already has one.
            if (contentView != null && contentView.getParent() == null) {
                addView(contentView);
                invalidate();
            }
            if (parentView != null) {
                ((ViewGroup) parentView).addView(this);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // 释放加载器资源
    public synchronized void stopEngine() {
        // There is nothing to release when no loader was ever created.
        if (loader == null) {
            return;
        }
        loader.release();
    }

    public void destroy() {
        this.stopEngine();
    }

    public void setAnimEndRunable(Runnable runnable) {
        animEndRunnable = runnable;
    }
}
