package app.reader.ui.read.page.paging.anim;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Region;
import android.view.View;

import com.evveza.adreader.ui.read.readPage.animation.PageAnimation;

import anim.page.HorizonPageAnim;
import anim.page.PageSlot;

/**
 * Page curl: the turning page folds back along the line halfway between the page's corner and the
 * finger. What is beyond the fold shows the page underneath; the folded-over flap shows the back of
 * the page, lighter, with a shadow along the fold.
 */
public class CurlPageAnim extends HorizonPageAnim {
    private final Path foldPath = new Path();
    private final Path flapPath = new Path();
    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CurlPageAnim(int w, int h, View view, PageAnimation.PageAnimationListener listener) {
        super(w, h, view, listener);
        backPaint.setColor(Color.argb(200, 245, 245, 240));
        shadowPaint.setColor(Color.argb(60, 0, 0, 0));
        shadowPaint.setStyle(Paint.Style.STROKE);
        shadowPaint.setStrokeWidth(12);
    }

    @Override
    public void startAnimation(boolean isVolume) {
        super.startAnimation(isVolume);
        int dx;
        if (direction == Direction.NEXT) {
            // Completing drags the corner out past the left edge; a rollback brings it back right.
            dx = isTurning ? (int) (contentWidth - touchX) : (int) (-contentWidth - touchX);
        } else {
            dx = isTurning ? (int) (-touchX) : (int) (contentWidth - touchX);
        }
        int duration = listener.getPageIndex() * Math.abs(dx) / Math.max(1, contentWidth);
        scroller.startScroll((int) touchX, (int) touchY, dx, 0, duration);
        listener.onAnimationEnd();
    }

    @Override
    public void drawFlip(Canvas canvas) {
        PageSlot under;
        PageSlot turning;
        if (direction == Direction.NEXT) {
            turning = getPrevSlot();
            under = getHeaderBitmap();
        } else {
            turning = getHeaderBitmap();
            under = getPrevSlot();
        }
        if (isTurning) {
            PageSlot last = getLastSlot();
            if (direction == Direction.NEXT) {
                under = last;
            } else {
                turning = last;
            }
        }
        // The corner being lifted is the bottom right one; the finger's x runs from the right
        // edge (flat page) to beyond the left edge (page turned away).
        float fingerX = Math.max(-contentWidth, Math.min(touchX, contentWidth));
        float fingerY = Math.max(1, Math.min(touchY, contentHeight - 1));
        PointF corner = new PointF(contentWidth, contentHeight);
        if (fingerX >= contentWidth - 1) {
            canvas.drawBitmap(turning.getBitmap(), 0, 0, null);
            return;
        }
        // Fold line: the perpendicular bisector of corner-finger, cut at the bottom and top edges.
        float midX = (corner.x + fingerX) / 2f;
        float midY = (corner.y + fingerY) / 2f;
        float dx = corner.x - fingerX;
        float dy = corner.y - fingerY;
        float bottomX = midX + (midY - contentHeight) * dy / dx;
        float topX = midX + midY * dy / dx;
        canvas.drawBitmap(under.getBitmap(), 0, 0, null);
        foldPath.reset();
        foldPath.moveTo(0, 0);
        foldPath.lineTo(Math.min(topX, contentWidth), 0);
        foldPath.lineTo(bottomX, contentHeight);
        foldPath.lineTo(0, contentHeight);
        foldPath.close();
        canvas.save();
        canvas.clipPath(foldPath);
        canvas.drawBitmap(turning.getBitmap(), 0, 0, null);
        canvas.restore();
        // The flap is the turned part mirrored over the fold: the corner lands on the finger.
        flapPath.reset();
        flapPath.moveTo(fingerX, fingerY);
        flapPath.lineTo(bottomX, contentHeight);
        flapPath.lineTo(Math.min(topX, contentWidth), topX > contentWidth ? midY - (contentWidth - midX) * dx / dy : 0);
        flapPath.close();
        canvas.save();
        canvas.clipPath(flapPath, Region.Op.INTERSECT);
        canvas.drawPath(flapPath, backPaint);
        canvas.restore();
        canvas.drawLine(bottomX, contentHeight, Math.min(topX, contentWidth), 0, shadowPaint);
        float progress = Math.min(1f, (contentWidth - fingerX) / (2f * contentWidth));
        listener.startPageFlip(direction, progress, turning.getPageType(), under.getPageType());
    }

    @Override
    public void drawStatic(Canvas canvas) {
        if (isTurning) {
            canvas.drawBitmap(getPrevSlot().getBitmap(), 0, 0, null);
        } else {
            canvas.drawBitmap(getHeaderBitmap().getBitmap(), 0, 0, null);
        }
    }

    @Override
    public int getBitmapCount() {
        return 0;
    }
}
