/*
 * Base class for page-turn animations that draw from a pair of bitmaps. It creates both bitmaps at
 * the view size when constructed and records the touch points, a cancel flag and a direction for
 * subclasses to use. Subclasses supply static drawing, drawing during movement and the start of
 * the scroll.
 */
package com.evveza.adreader.ui.read.readPage.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.widget.Scroller;

public abstract class AnimationProvider {
    public int pageMode;
    private boolean isCancelled = false;

    /**
     * NEXT, PRE and NONE count as horizontal; UP and DOWN count as vertical.
     */
    public enum Direction {
        NONE(true),
        NEXT(true),
        PRE(true),
        UP(false),
        DOWN(false)

        ;
        public final boolean isHorizontal;

        Direction(boolean isHorizontal) {
            this.isHorizontal = isHorizontal;
        }
    }

    public Direction direction;
    /**
     * getDirection and setDirection read and write this field, not the public direction field
     * above.
     */
    private Direction cancelDirection = Direction.NONE;
    public int viewHeight;
    public int viewWidth;
    public PointF touchPoint = new PointF();
    public int pageCount;
    public Bitmap currentBitmap, nextBitmap;
    public float touchDownX, touchDownY;

    public AnimationProvider(int width, int height) {
        // RGB_565 stores 2 bytes per pixel and no alpha, so a 1080x1920 view costs 1080*1920*2 =
        // 4,147,200 bytes for each of the two bitmaps.
        currentBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        nextBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        viewWidth = width;
        viewHeight = height;
    }

    public abstract void drawStatic(Canvas canvas);

    public abstract void drawMove(Canvas canvas);

    /**
     * 交换当前页与下一页的位图
     */
    public void swapBitmaps() {
        // Only the references trade places, so the pixels drawn for the next page become the
        // current page without any copying.
        Bitmap temp = currentBitmap;
        currentBitmap = nextBitmap;
        nextBitmap = temp;
    }


    public Bitmap getNextBitmap() {
        return nextBitmap;
    }

    public boolean isCancelled() {
        return this.isCancelled;
    }

    public Direction getDirection() {
        return this.cancelDirection;
    }

    /**
     * Returns the same bitmap as getNextBitmap.
     */
    public Bitmap getBackBitmap() {
        return nextBitmap;
    }

    public void setCancelled(boolean isCancel) {
        this.isCancelled = isCancel;
    }

    public void setDirection(Direction direction) {
        this.cancelDirection = direction;
    }


    public void setDownPoint(float x, float y) {
        touchDownX = x;
        touchDownY = y;
    }

    public void setTouchPoint(float x, float y) {
        touchPoint.x = x;
        touchPoint.y = y;
    }

    /**
     * 开始动画
     *
     * @param scroller
     */
    public abstract void startScroll(Scroller scroller);
}
