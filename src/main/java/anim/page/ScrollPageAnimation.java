/*
 * Implements vertical continuous scrolling of reader pages, with at most two content slots laid
 * out top to bottom in visiblePages and the remaining slots parked in recyclePool. Each draw calls
 * updatePages, which uses the sign of touchY minus touchY_previous to pick layoutPagesUp or
 * layoutPagesDown. Those methods shift every visible slot, move slots that leave the content area
 * into the pool, and pull pooled slots in to fill the gap while the listener reports an adjacent
 * page. handleTouch feeds finger positions and a VelocityTracker, and on release starts a fling.
 * advance then writes scroller positions back as touch points, so the same draw-time layout moves
 * the pages. isInitializing, isEdgeReached and direction are shared between the layout, touch and
 * animation paths.
 */
package anim.page;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import com.evveza.adreader.ui.read.readPage.animation.PageAnimation;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;

import app.reader.constants.DialogManager;
import app.reader.constants.ReaderConstants;

public class ScrollPageAnimation extends PageAnimation {
    private static final String TAG = "ScrollAnimation";
    private static final int VELOCITY_UNITS = 1000;
    /**
     * Candidate slot being filled. getNextBitmap returns it, and during a hasNext or hasPrePage
     * call it already points at the slot about to be placed.
     */
    private PageSlot activePage;
    private PageSlot backPage;
    /**
     * Slot most recently visited by the draw loop.
     */
    public PageSlot currentPage;
    private ArrayDeque<PageSlot> recyclePool;
    private PageSlot nextPage;
    private PageSlot shadowPage;
    /**
     * Visible content slots ordered top to bottom. Index 0 is the upper one, and both layout
     * methods stop adding at two.
     */
    private final ArrayList<PageSlot> visiblePages = new ArrayList<>(2);
    private VelocityTracker velocityTracker;
    /**
     * While true, both layout methods place slots without asking the listener whether a page
     * exists, which initPages and reset rely on.
     */
    private boolean isInitializing = true;
    /**
     * Set once no adjacent page exists. It suppresses invalidation during moves and the fling on
     * release until the next ACTION_DOWN or volume scroll clears it.
     */
    private boolean isEdgeReached = false;
    /**
     * Becomes true once the finger leaves the touch-slop radius and stays true until the next
     * ACTION_DOWN.
     */
    private boolean hasMoved = false;

    public ScrollPageAnimation(int w, int h, int marginWidth, int marginHeight, View view,
                               PageAnimationListener listener) {
        super(w, h, marginWidth, marginHeight, view, listener);
        // Reduced before initPages so the content bitmaps, the clip in draw and the layout bounds
        // all use the height left after the top offset.
        this.contentHeight -= ReaderConstants.TOP_OFFSET;
        initPages();
    }

    /**
     * Shifts slots by offset, which is negative when the finger moves up. slotWidth and slotHeight
     * hold a slot's top and bottom edges, mirrored into dstRect. bottomEdge is the bottom of the
     * lowest visible slot, below which new pages are appended.
     */
    private void layoutPagesDown(int bottomEdge, int offset) {
        Iterator<PageSlot> it = this.visiblePages.iterator();
        // Clamps a single step so it moves less than one content height. With contentHeight 1000
        // and offset -1200, offset becomes -990.
        if (this.contentHeight + offset <= 0) {
            offset = -this.contentHeight + 10;
        }

        while (it.hasNext()) {
            PageSlot next = it.next();
            next.slotWidth += offset;
            next.slotHeight += offset;
            next.dstRect.top = next.slotWidth;
            next.dstRect.bottom = next.slotHeight;
            // A slot whose bottom reaches the area's top has scrolled away. If a previous page had
            // been pulled in, that turn is reported as cancelled.
            if (next.slotHeight <= 0) {
                this.recyclePool.add(next);
                it.remove();
                if (this.direction == Direction.UP) {
                    this.listener.onPageCancelled();
                    this.direction = Direction.NONE;
                }
            }
        }

        int edge = bottomEdge + offset;
        // Keeps appending below while the running edge is still inside the area. With edge 300,
        // pageSpace 0 and bitmap height 1000, the slot spans 300..1300 and edge becomes 1300,
        // which ends the loop for contentHeight 1000.
        while (edge < this.contentHeight && this.visiblePages.size() < 2) {
            PageSlot first = this.recyclePool.getFirst();
            if (first == null) break;

            // The previous activePage is kept so it can be restored if the listener reports no
            // next page.
            PageSlot backup = this.activePage;
            this.activePage = first;

            if (this.isInitializing || (!this.isEdgeReached && this.listener.hasNext())) {
                this.recyclePool.removeFirst();
                this.visiblePages.add(first);
                this.direction = Direction.DOWN;
                first.slotWidth = edge + first.pageSpace;
                int height = first.pageSpace + edge + first.bitmap.getHeight();
                first.slotHeight = height;
                first.dstRect.top = first.slotWidth;
                first.dstRect.bottom = height;
                edge += first.pageSpace + first.bitmap.getHeight();
                DialogManager.getInstance()
                        .onPageScrolled((Activity) this.pageView.getContext());
            } else {
                // No further page: pin the visible pages and stop scrolling.
                this.isEdgeReached = true;
                this.activePage = backup;
                Iterator<PageSlot> it2 = this.visiblePages.iterator();
                while (it2.hasNext()) {
                    PageSlot next2 = it2.next();
                    next2.slotWidth = 0;
                    next2.slotHeight = this.contentHeight;
                    next2.dstRect.top = 0;
                    next2.dstRect.bottom = this.contentHeight;
                }
                swapBitmaps();
                return;
            }
        }
    }

    /**
     * Mirror of layoutPagesDown for downward finger motion. topEdge is the top of the upper
     * visible slot, and new slots are inserted at index 0 above it.
     */
    private void layoutPagesUp(int topEdge, int offset) {
        Iterator<PageSlot> it = this.visiblePages.iterator();
        while (it.hasNext()) {
            PageSlot next = it.next();
            next.slotWidth += offset;
            next.slotHeight += offset;
            next.dstRect.top = next.slotWidth;
            next.dstRect.bottom = next.slotHeight;
            // A slot whose top reaches the area's bottom has scrolled away. If a next page had
            // been pulled in, that turn is reported as cancelled.
            if (next.slotWidth >= this.contentHeight) {
                this.recyclePool.add(next);
                it.remove();
                if (this.direction == Direction.DOWN) {
                    this.listener.onPageCancelled();
                    this.direction = Direction.NONE;
                }
            }
        }

        int edge = topEdge + offset;
        while (edge > 0 && this.visiblePages.size() < 2) {
            PageSlot first = this.recyclePool.getFirst();
            if (first == null) break;

            PageSlot backup = this.activePage;
            this.activePage = first;

            if (this.isInitializing || (!this.isEdgeReached && this.listener.hasPrePage())) {
                this.recyclePool.removeFirst();
                this.visiblePages.add(0, first);
                this.direction = Direction.UP;
                PageSlot last = this.visiblePages.get(this.visiblePages.size() - 1);
                // The new slot ends pageSpace above edge, using the last visible slot's pageSpace.
                // With edge 200, pageSpace 0 and height 1000, it spans -800..200 and edge becomes
                // -800.
                int begin = edge - (last.pageSpace + first.bitmap.getHeight());
                first.slotWidth = begin;
                int height = edge - last.pageSpace;
                first.slotHeight = height;
                first.dstRect.top = begin;
                first.dstRect.bottom = height;
                edge -= last.pageSpace + first.bitmap.getHeight();
            } else {
                // No previous page: pin the visible pages and stop scrolling.
                this.isEdgeReached = true;
                this.activePage = backup;
                Iterator<PageSlot> it2 = this.visiblePages.iterator();
                while (it2.hasNext()) {
                    PageSlot next2 = it2.next();
                    next2.slotWidth = 0;
                    next2.slotHeight = this.contentHeight;
                    next2.dstRect.top = 0;
                    next2.dstRect.bottom = this.contentHeight;
                }
                swapBitmaps();
                return;
            }
        }
    }

    /**
     * Creates three screen-width slots and two content-sized slots. The first is full screen; the
     * others are as tall as marginHeight plus TOP_OFFSET and as marginHeight. The content slots go
     * into the pool, and the first layout then runs with listener checks skipped.
     */
    private void initPages() {
        this.isInitializing = true;
        this.nextPage = new PageSlot(
                Bitmap.createBitmap(this.screenWidth, this.screenHeight, Bitmap.Config.ARGB_8888), this);
        this.shadowPage = new PageSlot(Bitmap.createBitmap(this.screenWidth,
                this.marginHeight + ReaderConstants.TOP_OFFSET, Bitmap.Config.ARGB_8888), this);
        this.backPage = new PageSlot(
                Bitmap.createBitmap(this.screenWidth, this.marginHeight, Bitmap.Config.ARGB_8888), this);

        this.recyclePool = new ArrayDeque<>(2);
        for (int i = 0; i < 2; i++) {
            PageSlot slot = new PageSlot(Bitmap.createBitmap(this.contentWidth, this.contentHeight,
                    Bitmap.Config.ARGB_8888), this);
            slot.srcRect = new Rect(0, 0, this.contentWidth, this.contentHeight);
            slot.dstRect = new Rect(0, 0, this.contentWidth, this.contentHeight);
            slot.slotWidth = 0;
            slot.slotHeight = slot.bitmap.getHeight();
            this.recyclePool.push(slot);
        }

        updatePages();
        this.isInitializing = false;
    }

    private void updatePages() {
        if (this.visiblePages.size() == 0) {
            layoutPagesDown(0, 0);
            // The initial layout sets direction to DOWN, so it is reset here to keep it from
            // counting as a page turn.
            this.direction = Direction.NONE;
        } else {
            // A positive delta means the content moves down and exposes space at the top, so
            // layoutPagesUp fills above. Zero or negative fills below the lowest slot.
            int offset = (int) (this.touchY - this.touchY_previous);
            if (offset > 0) {
                layoutPagesUp(this.visiblePages.get(0).slotWidth, offset);
            } else {
                layoutPagesDown(this.visiblePages.get(this.visiblePages.size() - 1).slotHeight, offset);
            }
        }
    }

    @Override
    public PageSlot getHeaderBitmap() {
        return this.nextPage;
    }

    @Override
    public PageSlot getNextBitmap() {
        return this.activePage;
    }

    @Override
    public boolean handleTouch(MotionEvent motionEvent) {
        int x = (int) motionEvent.getRawX();
        int y = (int) motionEvent.getRawY();

        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }

        float x2 = x;
        float y2 = y;
        // The event is moved to raw screen coordinates, so velocity is measured in screen space,
        // in the same space as the touch points.
        motionEvent.setLocation(x2, y2);
        this.velocityTracker.addMovement(motionEvent);
        updateTouchPoint(x2, y2);
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN: // Down
                this.isRunning = false;
                this.isEdgeReached = false;
                this.hasMoved = false;
                setDownPoint(x2, y2);
                // A new touch aborts any fling still running, so the finger takes over from its
                // current position.
                swapBitmaps();
                break;
            case MotionEvent.ACTION_MOVE: // Move
                int scaledTouchSlop =
                        ViewConfiguration.get(this.pageView.getContext()).getScaledTouchSlop();

                if (!this.hasMoved) {
                    this.hasMoved = (Math.abs(this.downX - x2) > ((float) scaledTouchSlop))
                            || (Math.abs(this.downY - y2) > ((float) scaledTouchSlop));
                }

                if (this.hasMoved) {
                    // Velocity in pixels per second, as set by VELOCITY_UNITS. ACTION_UP reads it
                    // when it starts the fling.
                    this.velocityTracker.computeCurrentVelocity(VELOCITY_UNITS);
                    this.isRunning = true;
                    if (!this.isEdgeReached) {
                        this.pageView.postInvalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_UP: // Up
                this.isRunning = false;
                if (!this.isEdgeReached)
                    startAnimation(false);
                this.velocityTracker.recycle();
                this.velocityTracker = null;
                break;
            case MotionEvent.ACTION_CANCEL: // Cancel
                try {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public PageSlot getTailBitmap() {
        return this.backPage;
    }

    @Override
    public void advance() {
        if (this.scroller.computeScrollOffset()) {
            int currX = this.scroller.getCurrX();
            int currY = this.scroller.getCurrY();
            // Scroller positions become touch points, so the next draw's updatePages shifts the
            // pages by the scroller's step.
            updateTouchPoint(currX, currY);
            if (this.scroller.getFinalX() == currX && this.scroller.getFinalY() == currY) {
                // Once the final position is reached, isRunning is cleared and its previous value
                // is passed to the listener.
                boolean wasRunning = this.isRunning;
                this.isRunning = false;
                this.listener.setGestureRunning(wasRunning);
            }
            if (this.pageView != null) {
                this.pageView.postInvalidate();
            }
        }
    }

    @Override
    public synchronized void startAnimation(boolean isByVolume) {
        this.isRunning = true;
        if (isByVolume) {
            this.isEdgeReached = false;
            int duration = this.listener.getPageIndex();
            // A volume scroll moves exactly one content height, upward for NEXT and downward
            // otherwise. Its duration is taken from listener.getPageIndex().
            int distance = this.direction == Direction.NEXT ? -this.contentHeight : this.contentHeight;
            this.scroller.startScroll(0, (int) this.touchY, 0, distance, duration);
        } else {
            // The fling is limited to the vertical axis; x stays 0 and y has no practical bound.
            this.scroller.fling(0, (int) this.touchY, 0, (int) this.velocityTracker.getYVelocity(),
                    0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
        }
        // The listener is notified as soon as the scroll is started.
        this.listener.onAnimationEnd();
    }

    /**
     * Puts every slot back in the pool with zero spacing, its top at 0 and its bottom at its
     * bitmap height. It then lays out again from position zero with listener checks skipped, as
     * initPages does.
     */
    public void reset() {
        this.isInitializing = true;
        this.touchX = 0.0f;
        this.touchX_previous = this.touchX;
        // Every touch and down coordinate is copied from touchX, which was just set to zero.
        this.touchY = this.touchX_previous;
        this.touchY_previous = this.touchX_previous;
        this.downX = this.touchX_previous;
        this.downY = this.touchX_previous;
        this.recyclePool.addAll(this.visiblePages);
        Iterator<PageSlot> it = this.recyclePool.iterator();
        while (it.hasNext()) {
            PageSlot next = it.next();
            next.pageSpace = 0;
            next.slotWidth = 0;
            next.slotHeight = next.bitmap.getHeight();
        }
        this.visiblePages.clear();
        updatePages();
        this.isInitializing = false;
    }

    @Override
    public int getBitmapCount() {
        // A fixed count, independent of how many slots are currently visible.
        return 4;
    }

    /**
     * Aborts the current scroll animation if one is in progress.
     */
    @Override
    public void swapBitmaps() {
        if (!this.scroller.isFinished()) {
            this.scroller.abortAnimation();
            this.isRunning = false;
        }
    }

    @Override
    public void prepareNext() { }

    @Override
    public void draw(Canvas canvas) {
        // The layout runs before drawing, so each frame reflects the latest touch or scroller
        // delta.
        updatePages();

        canvas.save();
        // The canvas origin moves below the top margin and offset, and the clip keeps the slots
        // inside the content area.
        canvas.translate(0.0f, (float) (this.marginHeight + ReaderConstants.TOP_OFFSET));
        canvas.clipRect(0, 0, this.contentWidth, this.contentHeight);

        // Page types not shown by any visible slot get hidden after drawing.
        boolean hidePage5 = true;
        boolean hidePage4 = true;
        boolean hidePage2 = true;
        boolean hidePage6 = true;
        boolean hidePage3 = true;
        boolean hidePage7 = true;
        for (int i = 0; i < this.visiblePages.size(); i++) {
            this.currentPage = this.visiblePages.get(i);
            // Slots with content are not drawn as bitmaps. The listener shows that page type with
            // visibility 0, which is View.VISIBLE, and is told the vertical position from the
            // slot's top plus the margins. For example, dstRect.top of -300 gives 300 -
            // marginHeight - TOP_OFFSET.
            if (this.currentPage.hasContent()) {
                this.listener.setPageVisibility(this.currentPage.getPageType(), 0);
                this.listener.onPageTouch(this.currentPage.getPageType(), 0.0f,
                        (float) (-this.currentPage.dstRect.top - this.marginHeight - ReaderConstants.TOP_OFFSET));
                if (this.currentPage.pageType == 5) {
                    hidePage5 = false;
                } else if (this.currentPage.pageType == 4) {
                    hidePage4 = false;
                } else if (this.currentPage.pageType == 2) {
                    hidePage2 = false;
                } else if (this.currentPage.pageType == 6) {
                    hidePage6 = false;
                } else if (this.currentPage.pageType == 3) {
                    hidePage3 = false;
                } else if (this.currentPage.pageType == 7) {
                    hidePage7 = false;
                }
            } else {
                canvas.drawBitmap(this.currentPage.bitmap, this.currentPage.srcRect,
                        this.currentPage.dstRect, null);
            }
        }

        canvas.restore();

        // Visibility 8 is View.GONE.
        if (hidePage5) {
            this.listener.setPageVisibility(5, 8);
        }
        if (hidePage4) {
            this.listener.setPageVisibility(4, 8);
        }
        if (hidePage2) {
            this.listener.setPageVisibility(2, 8);
        }
        if (hidePage6) {
            this.listener.setPageVisibility(6, 8);
        }
        if (hidePage3) {
            this.listener.setPageVisibility(3, 8);
        }
        if (hidePage7) {
            this.listener.setPageVisibility(7, 8);
        }
    }

    @Override
    public void release(boolean isRecycleBitmap) {
        super.release(isRecycleBitmap);

        // Bitmaps are recycled only on request. Both slot lists are cleared either way, so a later
        // layout finds no slots to place.
        if (isRecycleBitmap) {
            for (int i = 0; i < this.visiblePages.size(); i++) {
                PageSlot pageSlot = this.visiblePages.get(i);
                if (pageSlot.bitmap != null && !pageSlot.bitmap.isRecycled()) {
                    pageSlot.bitmap.recycle();
                    pageSlot.bitmap = null;
                }
                pageSlot.animation = null;
                pageSlot.srcRect = null;
                pageSlot.dstRect = null;
            }
        }
        this.visiblePages.clear();

        if (isRecycleBitmap) {
            Iterator<PageSlot> it = this.recyclePool.iterator();
            while (it.hasNext()) {
                PageSlot next = it.next();
                if (next.bitmap != null && !next.bitmap.isRecycled()) {
                    next.bitmap.recycle();
                    next.bitmap = null;
                }
                next.animation = null;
                next.srcRect = null;
                next.dstRect = null;
            }
        }
        this.recyclePool.clear();
    }

    /** The full-screen slot the page background is drawn on. */
    @Override
    public PageSlot getBgBitmap() {
        // Returns the same slot as getHeaderBitmap.
        return this.nextPage;
    }

    @Override
    public PageSlot getFooterBitmap() {
        return this.shadowPage;
    }

    @Override
    public void pauseAnimation() { }

    @Override
    public void resumeAnimation() { }

    @Override
    public PageSlot getBitmapAt(int cursor) {
        // No slot is returned for any cursor.
        return null;
    }

    @Override
    public int getBitmapRingCursor() {
        // A cursor of -1 is returned.
        return -1;
    }
}
