/*
 * Makes a RecyclerView settle with one item centered. After a scroll that moved content, the
 * scroll listener waits for the idle state and smooth-scrolls the child nearest the middle onto
 * the container center. onFling handles fast flings instead by starting a LinearSmoothScroller
 * toward a position next to or at the start-most visible child, and centers that item once it is
 * laid out. OrientationHelper instances are created lazily and cached, and view lookup checks the
 * vertical axis before the horizontal one.
 */
package app.ui.snap;

import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SnapFlingHelper extends RecyclerView.OnFlingListener {
    /**
     * Milliseconds to scroll one inch. calculateSpeedPerPixel divides it by densityDpi, so at 480
     * dpi each pixel takes about 0.21 ms and a 300 px move scrolls linearly in about 63 ms.
     */
    public static final float SPEED_PER_PIXEL_SCALE = 100f;
    public RecyclerView recyclerView;
    public Scroller scroller;
    /**
     * Registered on the RecyclerView in the constructor; it triggers snapToTargetExistingView when
     * a scroll comes to rest.
     */
    public final RecyclerView.OnScrollListener scrollListener;
    public OrientationHelper verticalHelper;
    public OrientationHelper horizontalHelper;

    public SnapFlingHelper(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        scroller = new Scroller(recyclerView.getContext(), new DecelerateInterpolator());

        scrollListener = new RecyclerView.OnScrollListener() {
            // Set when onScrolled reports any movement and cleared at the next idle state, so
            // reaching idle without movement does not snap.
            public boolean hasScrolled = false;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && hasScrolled) {
                    hasScrolled = false;
                    // The snap's own smoothScrollBy also moves content, so the next idle calls
                    // this again; it stops once the distance is zero and onSnapped runs.
                    snapToTargetExistingView();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (dx != 0 || dy != 0) {
                    hasScrolled = true;
                }
            }
        };
        this.recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Returns {dx, dy} that moves the target's center onto the container center, with 0 for an
     * axis the layout manager cannot scroll. For example, a child center at 700 with a container
     * center at 500 gives dy 200, and scrolling by 200 brings the child center to 500.
     */
    private int[] calculateDistanceToFinalSnap(
            @NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distanceFromCenter(layoutManager, targetView, getHorizontalHelper(layoutManager));
        } else {
            out[0] = 0;
        }

        if (layoutManager.canScrollVertically()) {
            out[1] = distanceFromCenter(layoutManager, targetView, getVerticalHelper(layoutManager));
        } else {
            out[1] = 0;
        }

        return out;
    }

    @Nullable
    private LinearSmoothScroller createSnapScroller(RecyclerView.LayoutManager layoutManager) {
        // Only layout managers that can compute a scroll vector support scrolling to an adapter
        // position, so others get no scroller.
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return null;
        }
        return new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public void onTargetFound(@NonNull View targetView,
                                      @NonNull RecyclerView.State state, @NonNull Action action) {
                // Runs once the target position is laid out, and replaces the default approach
                // with a move that centers the view while decelerating.
                int[] snapDistances =
                        distanceToFinalSnap(SnapFlingHelper.this, recyclerView.getLayoutManager(), targetView);
                final int dx = snapDistances[0];
                final int dy = snapDistances[1];
                // The duration is based on the larger axis distance; a zero distance gives time 0,
                // which leaves the action unchanged.
                final int time = calculateTimeForDeceleration(Math.max(Math.abs(dx), Math.abs(dy)));
                if (time > 0) {
                    action.update(dx, dy, time, mDecelerateInterpolator);
                }
            }

            @Override
            public float calculateSpeedPerPixel(@NonNull DisplayMetrics displayMetrics) {
                return SPEED_PER_PIXEL_SCALE / (float) displayMetrics.densityDpi;
            }
        };
    }

    /**
     * Returns the child whose decorated center is nearest the container center. Ties keep the
     * earlier child because the comparison is strict, and the result is null when there are no
     * children.
     */
    @Nullable
    private View findCenterView(RecyclerView.LayoutManager layoutManager,
                                OrientationHelper helper) {
        int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return null;
        }

        View closestChild = null;
        final int center;
        // With clipToPadding the center is measured inside the padding, otherwise at half the full
        // extent. For example, height 1000 with 100 top padding and no bottom padding gives 100 +
        // 900 / 2 = 550 when clipping and 1000 / 2 = 500 when not.
        if (layoutManager.getClipToPadding()) {
            center = helper.getStartAfterPadding() + helper.getTotalSpace() / 2;
        } else {
            center = helper.getEnd() / 2;
        }
        int absClosest = Integer.MAX_VALUE;

        for (int i = 0; i < childCount; i++) {
            final View child = layoutManager.getChildAt(i);
            int childCenter =
                    helper.getDecoratedStart(child) + (helper.getDecoratedMeasurement(child) / 2);
            int absDistance = Math.abs(childCenter - center);

            if (absDistance < absClosest) {
                absClosest = absDistance;
                closestChild = child;
            }
        }
        return closestChild;
    }

    @Nullable
    private View findSnapView(RecyclerView.LayoutManager layoutManager) {
        // Vertical is checked first, so a layout manager that scrolls both ways picks its snap
        // view along the vertical axis.
        if (layoutManager.canScrollVertically()) {
            return findCenterView(layoutManager, getVerticalHelper(layoutManager));
        } else if (layoutManager.canScrollHorizontally()) {
            return findCenterView(layoutManager, getHorizontalHelper(layoutManager));
        } else {
            return null;
        }
    }

    /**
     * Picks the adapter position to center after a fling, starting from the start-most attached
     * child even when it is mostly off screen. A forward fling moves one past that child and a
     * backward fling keeps it; a reversed layout steps back instead. For example, with the
     * start-most child at 5, forward gives 6, backward gives 5 and reversed forward gives 4. At
     * position 0 in a reversed layout, a forward fling gives -1, which equals NO_POSITION, so no
     * snap starts.
     */
    private int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager,
                                       int velocityX, int velocityY) {
        final int itemCount = layoutManager.getItemCount();
        if (itemCount == 0) {
            return RecyclerView.NO_POSITION;
        }

        final View currentView;
        if (layoutManager.canScrollVertically()) {
            currentView = findStartmostView(layoutManager, getVerticalHelper(layoutManager));
        } else if (layoutManager.canScrollHorizontally()) {
            currentView = findStartmostView(layoutManager, getHorizontalHelper(layoutManager));
        } else {
            currentView = null;
        }

        if (currentView == null) {
            return RecyclerView.NO_POSITION;
        }

        int currentPosition = layoutManager.getPosition(currentView);
        if (currentPosition == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION;
        }

        boolean forwardDirection;
        // Direction comes from velocityX whenever horizontal scrolling is possible, otherwise from
        // velocityY; a positive value counts as forward.
        if (layoutManager.canScrollHorizontally()) {
            forwardDirection = velocityX > 0;
        } else {
            forwardDirection = velocityY > 0;
        }
        boolean reverseLayout = false;
        if (layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider) {
            RecyclerView.SmoothScroller.ScrollVectorProvider vectorProvider =
                    (RecyclerView.SmoothScroller.ScrollVectorProvider) layoutManager;
            PointF vectorForEnd = vectorProvider.computeScrollVectorForPosition(itemCount - 1);
            if (vectorForEnd != null) {
                // The layout counts as reversed when reaching the last item needs a negative
                // scroll on either axis.
                reverseLayout = vectorForEnd.x < 0 || vectorForEnd.y < 0;
            }
        }
        return reverseLayout
                ? (forwardDirection ? currentPosition - 1 : currentPosition)
                : (forwardDirection ? currentPosition + 1 : currentPosition);
    }

    /**
     * Created on first use from the layout manager passed at that time, and reused on every later
     * call.
     */
    private OrientationHelper getHorizontalHelper(
            @NonNull RecyclerView.LayoutManager layoutManager) {
        if (horizontalHelper == null) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }

    private OrientationHelper getVerticalHelper(
            @NonNull RecyclerView.LayoutManager layoutManager) {
        if (verticalHelper == null) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return verticalHelper;
    }

    /**
     * Called when a snap check finds the view already centered; it does nothing unless a subclass
     * overrides it.
     */
    public void onSnapped(View snapView) {
        // nothing to do here
    }

    /**
     * Centers the child nearest the middle with a smooth scroll, or calls onSnapped when it is
     * already centered. Returns without action when there is no RecyclerView, no layout manager or
     * no children.
     */
    public void snapToTargetExistingView() {
        if (recyclerView == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        View snapView = findSnapView(layoutManager);
        if (snapView == null) {
            return;
        }
        int[] snapDistance = calculateDistanceToFinalSnap(layoutManager, snapView);
        if (snapDistance[0] == 0 && snapDistance[1] == 0) {
            onSnapped(snapView);
        } else {
            recyclerView.smoothScrollBy(snapDistance[0], snapDistance[1]);
        }
    }

    /**
     * Static route that the scroller from createSnapScroller uses to reach h's private distance
     * calculation.
     */
    public static int[] distanceToFinalSnap(SnapFlingHelper h,
                                            @NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        return h.calculateDistanceToFinalSnap(layoutManager, targetView);
    }

    /**
     * Returns the child with the smallest decorated start, that is the one reaching furthest
     * toward the start edge; the result is null when there are no children.
     */
    @Nullable
    private View findStartmostView(RecyclerView.LayoutManager layoutManager,
                                   OrientationHelper helper) {
        int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return null;
        }

        View startmostchild = null;
        int startmostView = Integer.MAX_VALUE;

        for (int i = 0; i < childCount; i++) {
            final View child = layoutManager.getChildAt(i);
            final int childStart = helper.getDecoratedStart(child);
            if (childStart < startmostView) {
                startmostView = childStart;
                startmostchild = child;
            }
        }
        return startmostchild;
    }

    /**
     * Signed distance from the container center to the child's decorated center along the helper's
     * axis, using the same center rule as findCenterView.
     */
    private int distanceFromCenter(@NonNull RecyclerView.LayoutManager layoutManager,
                                   @NonNull View targetView, OrientationHelper helper) {
        final int childCenter = helper.getDecoratedStart(targetView)
                + (helper.getDecoratedMeasurement(targetView) / 2);
        final int containerCenter;
        if (layoutManager.getClipToPadding()) {
            containerCenter = helper.getStartAfterPadding() + helper.getTotalSpace() / 2;
        } else {
            containerCenter = helper.getEnd() / 2;
        }
        return childCenter - containerCenter;
    }

    /**
     * Starts the snapping smooth scroll and returns true only when the layout manager supports
     * scroll vectors and a target position exists.
     */
    private boolean snapFromFling(@NonNull RecyclerView.LayoutManager layoutManager,
                                  int velocityX, int velocityY) {
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return false;
        }

        RecyclerView.SmoothScroller smoothScroller = createSnapScroller(layoutManager);
        if (smoothScroller == null) {
            return false;
        }

        int targetPosition = findTargetSnapPosition(layoutManager, velocityX, velocityY);
        if (targetPosition == RecyclerView.NO_POSITION) {
            return false;
        }

        smoothScroller.setTargetPosition(targetPosition);
        // The smooth scroller moves toward the target until it is laid out, and onTargetFound then
        // centers it.
        layoutManager.startSmoothScroll(smoothScroller);
        return true;
    }

    /**
     * Returns true, consuming the fling, only when one velocity component exceeds the
     * RecyclerView's minimum and a snap scroll starts. When false is returned to RecyclerView, it
     * performs its normal fling and the scroll listener snaps at idle.
     */
    @Override
    public boolean onFling(int velocityX, int velocityY) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return false;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // Without an adapter there is no position to target, so the fling is left alone.
        if (adapter == null) {
            return false;
        }
        int minFlingVelocity = recyclerView.getMinFlingVelocity();
        return (Math.abs(velocityY) > minFlingVelocity || Math.abs(velocityX) > minFlingVelocity)
                && snapFromFling(layoutManager, velocityX, velocityY);
    }
}
