/*
 * Abstract base for the reader's page-turn animations. It holds the screen and content geometry,
 * the press point, the current and previous touch points, the turn direction, the running flag and
 * a decelerating Scroller. Subclasses expose page slots, handle touches, advance the scroll and
 * draw. The host view forwards touches to handleTouch, calls advance from computeScroll and draw
 * from onDraw. Subclasses report flips, movement and settling back through PageAnimationListener.
 */
package com.evveza.adreader.ui.read.readPage.animation;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import anim.page.PageSlot;

/**
 * 翻页动画的基类
 */
public abstract class PageAnimation {
    /**
     * Set by the constructor and used to report flips, movement, visibility and the end of the
     * animation back to the host.
     */
    public PageAnimationListener listener;

    /**
     * Callbacks the animation uses to ask whether a neighbouring page exists and to tell the host
     * about page movement, settling and cancellation.
     */
    public interface PageAnimationListener {
        /**
         * 获取将要显示下一页页面
         **/
        boolean hasNext();

        public int getPageIndex();

        /**
         * @param mDirection   翻页方向
         * @param x            当前页面偏移位置
         * @param currPageType 当前页面类型
         * @param nextPageType 下一页面类型
         */
        public void startPageFlip(Direction mDirection, float x, int currPageType, int nextPageType);

        public void onAnimationEnd();

        public void onPageTouch(int pageType, float x, float y);

        public void setPageVisibility(int pageType, int visibility);

        public void setGestureRunning(boolean isGesRunning);

        /**
         * 获取上一页面数据
         *
         * @return
         */
        boolean hasPrePage();

        void onPageCancelled();
    }

    /**
     * No-op hook that subclasses may override to react once a turn's direction is settled.
     */
    public void onDirectionChanged(Direction direction) {
    }

    /**
     * NEXT, PRE and NONE count as horizontal; UP and DOWN count as vertical.
     */
    public static enum Direction {
        //@formatter:off
        NONE(true),
        NEXT(true),
        PRE(true),
        UP(false),
        DOWN(false);
        //@formatter:on
        public final boolean isHorizontal;

        Direction(boolean isHorizontal) {
            this.isHorizontal = isHorizontal;
        }
    }

    public int screenWidth = 0;// 屏幕宽
    public int screenHeight = 0;// 屏幕高
    public int marginWidth = 0;// 横向边距
    public int marginHeight = 0;// 竖向边距
    public int contentWidth = 0;// 显示区域宽 即content区
    public int contentHeight = 0;// 显示区域高
    public Direction direction = Direction.NONE;// 当前滑动方向
    public boolean isRunning = false;// 是否处于滑动状态
    public View pageView;// 显示的视图

    /**
     * Latest touch point, written by updateTouchPoint.
     */
    public float touchX = 0;
    public float touchY = 0;
    // 上一个触碰点 X、Y 坐标。
    public float touchY_previous = 0;
    public float touchX_previous = 0;

    /**
     * Point of the initial press, written only by setDownPoint.
     */
    public float downX = 0;
    public float downY = 0;

    public Scroller scroller;// 滑动限制器

    public abstract PageSlot getHeaderBitmap();

    public abstract PageSlot getBitmapAt(int absIndex);

    public abstract int getBitmapRingCursor();

    public abstract int getBitmapCount();

    public abstract void prepareNext();

    public abstract void swapBitmaps();

    public abstract PageSlot getNextBitmap();

    public abstract PageSlot getBgBitmap();

    public abstract PageSlot getTailBitmap();

    /** The slot drawn below the header slot while a page turns; null where the animation has none. */
    public abstract PageSlot getFooterBitmap();

    /**
     * Uses zero margins, so the content size equals the screen size.
     */
    public PageAnimation(int w, int h, View view, PageAnimationListener listener) {
        this(w, h, 0, 0, view, listener);
    }

    /**
     * Margins are taken off both sides, so w=1080 with marginWidth=20 gives contentWidth 1080-40 =
     * 1040.
     */
    public PageAnimation(int w, int h, int marginWidth, int marginHeight, View view, PageAnimationListener listener) {
        this.screenWidth = w;
        this.screenHeight = h;
        this.marginWidth = marginWidth;
        this.marginHeight = marginHeight;
        this.contentWidth = w - marginWidth * 2;
        this.contentHeight = h - marginHeight * 2;
        this.pageView = view;
        this.listener = listener;
        // The view must be non-null here because its context builds the Scroller.
        scroller = new Scroller(pageView.getContext(), new DecelerateInterpolator());
    }

    /**
     * 释放资源
     */
    public void release(boolean isRecycleBitmap) {
        // The base version ignores the flag and only drops the view reference.
        pageView = null;
    }

    /**
     * 处理触碰事件
     *
     * @param event
     */
    public abstract boolean handleTouch(MotionEvent event);

    public Direction getDirection() {
        return direction;
    }

    public boolean isRunning() {
        return isRunning;
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    /**
     * 设置按压点
     *
     * @param x
     * @param y
     */
    public void setDownPoint(float x, float y) {
        this.downX = x;
        this.downY = y;
        // The previous point is set to the press point, so the first move's delta is measured from
        // where the finger went down.
        this.touchX_previous = x;
        this.touchY_previous = y;
    }

    /**
     * 更新触点，并记录上一个触点
     *
     * @param x
     * @param y
     */
    public void updateTouchPoint(float x, float y) {
        // The current point becomes the previous one before it is replaced, so subclasses can read
        // the per-event delta.
        this.touchX_previous = touchX;
        this.touchY_previous = touchY;
        this.touchX = x;
        this.touchY = y;
    }

    /**
     * 开始动画
     */
    public void startAnimation(boolean isByVolume) {
        // Repeat calls while running do nothing; the base does not use isByVolume.
        if (isRunning) return;
        isRunning = true;
    }

    /**
     * 恢复动画
     */
    public abstract void resumeAnimation();

    /**
     * 滚动计算（由 computeScroll 调用）
     */
    public abstract void advance();

    /**
     * 暂停动画
     */
    public abstract void pauseAnimation();

    /**
     * 绘制
     *
     * @param canvas
     */
    public abstract void draw(Canvas canvas);
}
