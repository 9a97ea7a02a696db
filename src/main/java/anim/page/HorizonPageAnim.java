/*
 * Base for horizontal page turns: three PageSlot bitmaps form a ring addressed by current,
 * previous and last cursors. handleTouch turns a gesture into a direction, an isTurning flag for
 * dragging back against it, and a touch point. On release it rewinds the cursors if turning back
 * and calls the subclass's startAnimation. draw calls drawFlip while isRunning and drawStatic
 * otherwise. advance feeds scroller positions into the touch point each frame until the scroll
 * ends.
 */
package anim.page;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.evveza.adreader.ui.read.readPage.animation.PageAnimation;

import java.util.ArrayList;
import java.util.List;

/**
 * 水平翻页动画基类
 */
public abstract class HorizonPageAnim extends PageAnimation {
    private static final String TAG = "HorizonPageAnim";
    // 位图列表管理对象
    private volatile List<PageSlot> pageSlots;

    // 是否移动
    private boolean isMoved = false;
    // 下一个页面还是前一个页面
    private boolean isNext = false;
    // 是否没有下一页或者上一页
    private boolean isNoPage = false;
    /**
     * Set by move events when the latest step goes against the chosen direction. CoverPageAnim and
     * SlidePageAnim then draw the last or previous slot instead of the current one.
     */
    public boolean isTurning = false;

    // 上次的坐标
    private int downX2 = 0;
    /**
     * Together with downX2, holds the previous move position, used to detect turning back. A value
     * of 0 in both means no move past the slop has been handled since the last DOWN.
     */
    private int downY2 = 0;
    // 游标指向的是【最后】一页
    private int lastCursor;
    // 游标指向的是【当前】页面（槽位）
    private int currentCursor;
    // 游标指向的是【上一】页面
    private int prevCursor;

    /**
     * The cursors are plain integers, reduced modulo the slot count at each lookup.
     */
    public PageSlot getLastSlot() {
        return pageSlots.get(lastCursor % pageSlots.size());
    }

    public PageSlot getPrevSlot() {
        return pageSlots.get(prevCursor % pageSlots.size());
    }

    @Override
    public void draw(Canvas canvas) {
        // 若仍在运行中
        if (isRunning) {
            drawFlip(canvas);
        } else {
            drawStatic(canvas);
        }
    }

    public abstract void drawFlip(Canvas canvas);

    public abstract void drawStatic(Canvas canvas);

    public void drawShadow() {
    }

    @Override
    public boolean handleTouch(MotionEvent motionEvent) {
        int x = (int) motionEvent.getRawX();
        int y = (int) motionEvent.getRawY();
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 重置触摸状态
                downX2 = 0;
                downY2 = 0;
                direction = Direction.NONE;
                isMoved = false;
                isNoPage = false;
                isNext = false;
                isRunning = false;
                isTurning = false;
                setDownPoint(x, y);
                // swapBitmaps next aborts any scroll still running from the last gesture. If one
                // was running, this touch point is replaced by that scroll's final position.
                updateTouchPoint(x, y);
                // 终止当前动画
                swapBitmaps();
                break;
            case MotionEvent.ACTION_MOVE:
                // 判断是否移动了
                final ViewConfiguration configuration = ViewConfiguration.get(pageView.getContext());
                // Once either axis exceeds the touch slop, isMoved stays true until the next DOWN.
                if (!isMoved) {
                    float absDistanceX = Math.abs(downX - x);
                    float absDistanceY = Math.abs(downY - y);
                    isMoved = absDistanceX > configuration.getScaledTouchSlop()
                            || absDistanceY > configuration.getScaledTouchSlop();
                }
                if (isMoved) {
                    // The first move past the slop fixes the direction: rightward goes PRE, and no
                    // change or leftward goes NEXT. If that side has no page, isNoPage blocks
                    // redraws for the rest of the gesture and keeps the release from animating.
                    if (downX2 == 0 && downY2 == 0) {
                        //第一次滑动
                        downX2 = x;
                        downY2 = y;
                        if (x - downX > 0) {
                            setDirection(Direction.PRE);
                            isTurning = false;
                            if (!listener.hasPrePage()) {
                                isNoPage = true;
                                setDirection(Direction.NONE);
                                return true;
                            }
                            onDirectionChanged(Direction.PRE);
                        } else {
                            isNext = true;
                            setDirection(Direction.NEXT);
                            if (!listener.hasNext()) {
                                isNoPage = true;
                                return true;
                            }
                            onDirectionChanged(Direction.NEXT);
                        }
                    } else {
                        // Later moves compare with the previous move, not the down point. So one
                        // step back sets isTurning and the next step forward clears it: going NEXT
                        // from x 500, a move to 510 sets it, then 505 clears it.
                        if (!isNoPage) {
                            // 滑动方向与翻页方向相反
                            if (isNext) {
                                if (x - downX2 > 0) {
                                    isTurning = true;
                                } else {
                                    isTurning = false;
                                }
                            } else {
                                if (x - downX2 < 0) {
                                    isTurning = true;
                                } else {
                                    isTurning = false;
                                }
                            }
                        }
                        downX2 = x;
                        downY2 = y;
                    }

                    // Setting isRunning makes draw use drawFlip until advance sees the scroll end.
                    if (!isNoPage) {
                        //更新触摸点的位置
                        updateTouchPoint(x, y);
                        drawShadow();
                        isRunning = true;
                        //重新绘制
                        pageView.invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // A tap picks its direction by screen half: on a 1080-wide screen, x 539 goes PRE
                // and 540 goes NEXT. Without a page on that side, the direction becomes NONE and
                // nothing animates.
                if (!isMoved) {
                    if (x < screenWidth/2) {
                        isNext = false;
                    } else {
                        isNext = true;
                    }

                    if (isNext) {
                        setDirection(Direction.NEXT);
                        if (!listener.hasNext()) {
                            setDirection(Direction.NONE);
                            return true;
                        }
                        onDirectionChanged(Direction.NEXT);
                    } else {
                        setDirection(Direction.PRE);
                        if (!listener.hasPrePage()) {
                            setDirection(Direction.NONE);
                            return true;
                        }
                        onDirectionChanged(Direction.PRE);
                    }
                }
                // Ending a drag while turning back rewinds the ring: the current slot becomes
                // last, the previous one becomes current, and the listener is told the turn was
                // cancelled.
                if (isTurning) {
                    lastCursor = currentCursor;
                    currentCursor = prevCursor;
                    listener.onPageCancelled();
                }
                if (!isNoPage) {
                    updateTouchPoint(x, y);
                    startAnimation(false);
                    // 重新绘制
                    pageView.invalidate();
                }
                break;
        }
        return true;
    }

    @Override
    public int getBitmapRingCursor() {
        return currentCursor;
    }

    /**
     * Same slot as getHeaderBitmap and getBgBitmap; horizontal turns use the current cursor for
     * all three.
     */
    @Override
    public PageSlot getNextBitmap() {
        return pageSlots.get(currentCursor % pageSlots.size());
    }

    @Override
    public PageSlot getBitmapAt(int cursor) {
        return pageSlots.get(cursor % pageSlots.size());
    }

    @Override
    public PageSlot getHeaderBitmap() {
        return pageSlots.get(currentCursor % pageSlots.size());
    }

    /** The page drawn under the turning one: the current slot. */
    @Override
    public PageSlot getBgBitmap() {
        return pageSlots.get(currentCursor % pageSlots.size());
    }

    @Override
    public PageSlot getFooterBitmap() {
        return null;
    }

    @Override
    public PageSlot getTailBitmap() {
        return null;
    }

    @Override
    public void swapBitmaps() {
        if (!scroller.isFinished()) {
            // 先停止，然后再刷新
            scroller.abortAnimation();
            isRunning = false;

            updateTouchPoint(scroller.getFinalX(), scroller.getFinalY());
        }
    }

    /**
     * Zeroing every slot's cursor makes needsRefresh report a change for any later non-zero cursor
     * of the matching version.
     */
    @Override
    public void pauseAnimation() {
        for (int i = 0; i < pageSlots.size(); i++){
            pageSlots.get(i).setCursor(0);
        }
    }

    /**
     * prevCursor keeps the slot being left, and lastCursor follows the new current: going NEXT
     * from 1000000, slot 1 becomes previous and slot 2 becomes current.
     */
    public void advanceCursor(){
        prevCursor = currentCursor;
        if (direction == Direction.PRE) {
            currentCursor--;
        } else {
            currentCursor++;
        }
        lastCursor = currentCursor;
    }

    @Override
    public void resumeAnimation() {
        pageSlots.get(prevCursor % pageSlots.size()).setCursor(0);
    }

    @Override
    public void prepareNext() {
        isTurning = false;
    }

    /**
     * Reports visibility 0 for the current and previous slot types; a previous slot whose view is
     * drawn is reported as type 1 instead. NEXT reports the current slot first, PRE reports the
     * previous one first, and NONE reports nothing.
     */
    @Override
    public void onDirectionChanged(Direction direction) {
        PageSlot pre = getPrevSlot();
        PageSlot next = getHeaderBitmap();
        if (direction == Direction.NEXT) {
            listener.setPageVisibility(next.getPageType(), 0);
            if (pre.isViewDrawn()) {
                listener.setPageVisibility(1, 0);
            } else {
                listener.setPageVisibility(pre.getPageType(), 0);
            }
        } else if (direction == Direction.PRE) {
            if (pre.isViewDrawn()) {
                listener.setPageVisibility(1, 0);
            } else {
                listener.setPageVisibility(pre.getPageType(), 0);
            }
            listener.setPageVisibility(next.getPageType(), 0);
        }
    }

    @Override
    public void advance() {
        // computeScrollOffset is false once the scroll is done, so later calls change nothing. At
        // the final position isRunning is cleared and its former value passed to
        // setGestureRunning; otherwise postInvalidate requests another frame.
        if (scroller.computeScrollOffset()) {
            // 更新坐标
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();
            updateTouchPoint(x, y);
            if (scroller.getFinalX() == x && scroller.getFinalY() == y) {
                boolean isRunning = this.isRunning;
                this.isRunning = false;
                listener.setGestureRunning(isRunning);
            } else {
                pageView.postInvalidate();
            }
        }
    }

    @Override
    public void release(boolean isBitmap) {
        // With isBitmap, each unrecycled slot bitmap is recycled and dropped, and each slot is
        // detached. The list is emptied in both cases, so no slot lookup may follow, because
        // modulo a size of zero throws.
        super.release(isBitmap);
        if (isBitmap) {
            for (int i = 0; i < pageSlots.size(); i++) {
                PageSlot slot = pageSlots.get(i);
                Bitmap pageBitmap = slot.getBitmap();
                if (pageBitmap != null && !pageBitmap.isRecycled()) {
                    pageBitmap.recycle();
                    slot.setBitmap(null);
                }
                slot.animation = null;
            }
        }
        pageSlots.clear();
    }

    public HorizonPageAnim(int width, int height, View view, PageAnimation.PageAnimationListener listener) {
        this(width, height, 0, 0, view, listener);
    }

    public HorizonPageAnim(int width, int height, int marginWidth, int marginHeight, View view, PageAnimation.PageAnimationListener listener) {
        super(width, height, marginWidth, marginHeight, view, listener);
        pageSlots = new ArrayList<>(3);
        pageSlots.add(new PageSlot(Bitmap.createBitmap(contentWidth, contentHeight, Bitmap.Config.RGB_565), this));
        pageSlots.add(new PageSlot(Bitmap.createBitmap(contentWidth, contentHeight, Bitmap.Config.RGB_565), this));
        pageSlots.add(new PageSlot(Bitmap.createBitmap(contentWidth, contentHeight, Bitmap.Config.RGB_565), this));
        // A large start keeps the cursors positive through many PRE steps. Java's % keeps the
        // dividend's sign, so a negative cursor would give a negative index. 1000000 % 3 is 1, so
        // slot 1 starts as current.
        currentCursor = 1000000;
        prevCursor = 1000000;
        lastCursor = 1000000;
    }

}
