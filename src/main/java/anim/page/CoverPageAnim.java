/*
 * Draws a cover-style horizontal page turn over the slot ring from HorizonPageAnim. While a turn
 * runs, drawFlip copies a slice of one slot's bitmap so that page's edge follows touchX, then
 * paints a gradient strip along that edge. Slots whose hasContent() is true are often not drawn as
 * bitmaps; instead their offset goes to the listener through onPageTouch. startAnimation sets the
 * scroller distance, and every flip frame ends by reporting progress through startPageFlip.
 */
package anim.page;

import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.evveza.adreader.ui.read.readPage.animation.PageAnimation;

/**
 * 覆盖动画
 */
public class CoverPageAnim extends HorizonPageAnim {
    private static final String TAG = "CoverPageAnim";
    //阴影的大小
    private final static int shadowWidth = 25;
    /**
     * Reused for every frame. Only the left edges of both and the right edge of dstRect change, so
     * tops and bottoms stay at 0 and contentHeight, and srcRect always ends at contentWidth.
     */
    private final Rect srcRect, dstRect;
    private final GradientDrawable shadowDrawable;

    public CoverPageAnim(int w, int h, View view, PageAnimation.PageAnimationListener listener) {
        super(w, h, view, listener);
        srcRect = new Rect(0, 0, contentWidth, contentHeight);
        dstRect = new Rect(0, 0, contentWidth, contentHeight);
        shadowDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0x20000000, 0x00000000});
        shadowDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    }

    /**
     * Sets dx so the scroller carries touchX to where the turn completes or reverses. Take
     * contentWidth 1000 and downX 800. NEXT from touchX 500 gives dx -700, ending where the
     * revealed width contentWidth - downX + touchX is 0. NEXT turning back from 600 gives dx 200,
     * ending at downX with the full 1000 revealed. PRE ends at 0 when turning back and at
     * contentWidth otherwise.
     */
    @Override
    public void startAnimation(boolean isVolume) {
        super.startAnimation(isVolume);

        int dx, dy;

        dy = 0; // dy 一直为 0
        if (direction == Direction.NEXT) {
            if (isTurning) {
                int distance = (int) (contentWidth - downX + touchX);
                if (distance > contentWidth) {
                    distance = contentWidth;
                }
                dx = contentWidth - distance;
            } else {
                dx = (int) -(touchX + (contentWidth - downX));
            }

        } else {
            if (isTurning) {
                dx = (int) (-touchX);
            } else {
                dx = (int) (contentWidth - touchX);
            }
        }

        // Multiplying before dividing keeps integer precision: if getPageIndex() gives 300 and
        // |dx| is 500 of 1000, the scroll lasts 150 ms.
        int duration = listener.getPageIndex() * Math.abs(dx) / contentWidth;
        scroller.startScroll((int) touchX, 0, dx, dy, duration);
        listener.onAnimationEnd();
    }

    /**
     * page0 is the slot before the current one. page1 is the current slot, or the last slot while
     * the finger is turning back.
     */
    @Override
    public void drawFlip(Canvas canvas) {
        PageSlot page0 = getPrevSlot();
        PageSlot page1 = getHeaderBitmap();
        if (isTurning) {
            page1 = getLastSlot();
        }

        float curR;
        if (direction == Direction.NEXT) {
            // 上一页露出的宽度
            int dx = (int) (contentWidth - downX + touchX);
            if (dx > contentWidth) {
                dx = contentWidth;
            }
            curR = downX - touchX;
            if (curR < 0) curR = 0;

            // page1's bitmap is never drawn when it is a content slot. page0's bitmap is drawn
            // when page0 is not a content slot, or when both are content slots and page0's view is
            // drawn. Otherwise page0's leftward drag, clamped at zero, goes to onPageTouch.
            if (page1.hasContent()) {
                if (page0.hasContent()) {
                    if (page0.isViewDrawn()) {
                        // Takes the rightmost dx columns of page0 and places them at 0..dx, so the
                        // page seems to slide left: with width 1000 and dx 300, source 700..1000
                        // lands on 0..300.
                        srcRect.left = contentWidth- dx;
                        dstRect.left = 0;
                        dstRect.right = dx;

                        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                        canvas.drawBitmap(page0.getBitmap(), srcRect, dstRect, null);
                    } else {
                        listener.onPageTouch(page0.getPageType(), curR, 0);
                    }
                } else {
                    srcRect.left = contentWidth- dx;

                    dstRect.left = 0;
                    dstRect.right = dx;

                    canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                    canvas.drawBitmap(page0.getBitmap(), srcRect, dstRect, null);
                }
            } else {
                if (page0.hasContent()) {
                    canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                    // page1 fills only dx..contentWidth. The whole canvas was cleared first, so
                    // 0..dx stays transparent for the page0 content reported to the listener.
                    srcRect.left = dx;
                    dstRect.left = dx;

                    dstRect.right = contentWidth;

                    canvas.drawBitmap(page1.getBitmap(), srcRect, dstRect, null);
                    listener.onPageTouch(page0.getPageType(), curR, 0);
                } else {
                    canvas.drawBitmap(page1.getBitmap(), 0, 0, null);

                    srcRect.left = contentWidth - dx;

                    dstRect.left = 0;
                    dstRect.right = dx;

                    canvas.drawBitmap(page0.getBitmap(), srcRect, dstRect, null);
                }
            }

            //画阴影
            drawGradient(dx, canvas);
        } else {
            // 非 NEXT
            if (page0.hasContent()) {
                canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                if (page1.hasContent()) {
                    curR = contentWidth - touchX;
                    listener.onPageTouch(page1.getPageType(), curR, 0);
                    if (page0.isViewDrawn()) {
                        srcRect.left = 0;
                        dstRect.left = 0;
                        dstRect.right = contentWidth;

                        canvas.drawBitmap(page0.getBitmap(), srcRect, dstRect, null);
                    }
                } else {
                    // page1 enters from the left with its right edge at touchX: touchX 400 on
                    // width 1000 copies source 600..1000 onto 0..400.
                    srcRect.left = (int) (contentWidth - touchX);
                    dstRect.left = 0;
                    dstRect.right = (int) touchX;

                    canvas.drawBitmap(page1.getBitmap(), srcRect, dstRect, null);
                }
            } else {
                if (page1.hasContent()) {
                    //获取剩余宽度
                    curR = contentWidth - touchX;
                    listener.onPageTouch(page1.getPageType(), curR, 0);

                    canvas.drawColor(0, PorterDuff.Mode.CLEAR);

                    srcRect.left = (int) touchX;
                    dstRect.left = (int) touchX;
                    dstRect.right = contentWidth;

                    canvas.drawBitmap(page0.getBitmap(), srcRect, dstRect, null);
                } else {
                    canvas.drawBitmap(page0.getBitmap(), 0, 0, null);

                    srcRect.left = (int) (contentWidth - touchX);

                    dstRect.left = 0;
                    dstRect.right = (int) touchX;

                    canvas.drawBitmap(page1.getBitmap(), srcRect, dstRect, null);
                }
            }

            // For PRE this overrides every curR set above, so progress always measures the width
            // still to the right of touchX.
            curR = (contentWidth - touchX);
            //画阴影
            drawGradient((int) touchX, canvas);
        }

        // Example: NEXT with downX 800, touchX 500 and a 1000-pixel canvas gives curR 300 and
        // progress 0.3.
        float progress = curR / canvas.getWidth();
        listener.startPageFlip(direction, progress, page0.getPageType(), page1.getPageType());
    }

    @Override
    public void drawStatic(Canvas canvas) {
        PageSlot page0 = null;
        PageSlot page1 = null;
        if (isTurning) {
            page0 = getPrevSlot();
            if (!page0.hasContent()) {
                canvas.drawBitmap(page0.getBitmap(), 0, 0, null);
            }
        } else {
            page1 = getHeaderBitmap();
            if (!page1.hasContent()) {
                canvas.drawBitmap(page1.getBitmap(), 0, 0, null);
            }
            drawShadow();
        }
    }

    /**
     * Draws nothing; it re-sends offsets to the listener. Going PRE, a current content slot gets
     * the width right of touchX. Going NEXT, a previous content slot gets the clamped leftward
     * drag.
     */
    @Override
    public void drawShadow() {
        PageSlot page1 = getHeaderBitmap();
        float curR;
        if (page1.hasContent() && direction == Direction.PRE) {
            curR = contentWidth - touchX;
            listener.onPageTouch(page1.getPageType(), curR, 0);
        }

        PageSlot page0 = getPrevSlot();
        if (page0.hasContent() && direction == Direction.NEXT) {
            curR = downX - touchX;
            if (curR < 0) curR = 0;
            listener.onPageTouch(page0.getPageType(), curR, 0);
        }
    }

    /**
     * 绘制渐变
     */
    public void drawGradient(int x, Canvas canvas) {
        shadowDrawable.setBounds(x, 0, x + shadowWidth, screenHeight);
        shadowDrawable.draw(canvas);
    }

    @Override
    public int getBitmapCount() {
        return 1;
    }
}
