/*
 * Custom view that animates four coloured sine waves hanging from the top edge, with small shapes
 * falling over them. onSizeChanged must run first: it sizes every wave array to the view width and
 * fills baseWave with one sine period. Each onDraw copies baseWave into the four wave arrays
 * rotated by their offsets, draws them and the shapes, advances the offsets and falling shapes,
 * and calls postInvalidate so drawing repeats frame after frame.
 */
package androidx.twoshare.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.support.v7.widget_Fate._u6dfu6e6u6e2u6e6u6e2;
import android.util.AttributeSet;
import android.view.View;

import androidx.twoshare.ColorCodeDecoder;
import androidx.twoshare.ShortTextDecoder;
import androidx.twoshare.TextLookup;

import java.util.ArrayList;
import java.util.Random;

public class DynamicWave extends View {
    private static final short[] charData = {3048, 2991, 2990, 2989, 2986, 2985, 2985, 2808, 2796, 2798, 2750,
    2786, 2795, 2795, 1356, 1291, 1371, 1293, 1289, 1289, 1366};
    public static final int firstColor =
    Color.parseColor
    (
        TextLookup.decodeChars
        (
            charData,
            0,
            7,
            3019
        )
    );
    public static final int secondColor = Color.parseColor
    (ColorCodeDecoder.decodeChars
    (
            charData, 7,
            7,
            2779
    ));
    /**
     * The third wave reuses the first colour, so those two differ only in their scroll speed.
     */
    public static final int thirdColor = firstColor;
    public static final int fourthColor = Color.parseColor(ShortTextDecoder.decodeChars
            (charData, 14,
                    7,
                    1391
            ));
    public Paint firstPaint, secondPaint, thirdPaint, fourthPaint;
    public PaintFlagsDrawFilter drawFilter;
    public int viewWidth, viewHeight;
    public float angleStep;
    public float[] baseWave, firstWave, secondWave, thirdWave, fourthWave;

    /**
     * Per-wave rotation into baseWave, in pixels; onDraw keeps each in the range 0 to viewWidth -
     * 1 so the array copies stay in bounds.
     */
    public int offset1, offset2, offset3, offset4;  
    /**
     * Pixels each wave shifts per frame; speed4 is left at 0 here and set to 3 in the constructor.
     */
    public int speed1 = 10, speed2 = 8, speed3 = 5, speed4;   
    public ArrayList<WavePoint> points;
    public Paint shapePaint;

    public DynamicWave(Context context, AttributeSet attrs) {
        super (context, attrs);
        // The fourth wave's speed doubles as the anti-alias and bitmap-filter flags
        int filterFlags = speed4 = 3;
        firstPaint = new Paint();
        secondPaint = new Paint();
        thirdPaint = new Paint();
        fourthPaint = new Paint();
        firstPaint.setAntiAlias(true);
        secondPaint.setAntiAlias(true);
        thirdPaint.setAntiAlias(true);
        fourthPaint.setAntiAlias(true);
        firstPaint.setStyle(Paint.Style.FILL);
        secondPaint.setStyle(Paint.Style.FILL);
        thirdPaint.setStyle(Paint.Style.FILL);
        fourthPaint.setStyle(Paint.Style.FILL);
        firstPaint.setColor(firstColor);
        secondPaint.setColor(secondColor);
        thirdPaint.setColor(thirdColor);
        fourthPaint.setColor(fourthColor);
        drawFilter = new PaintFlagsDrawFilter(0, filterFlags);
        points = new ArrayList<>();
        shapePaint = new Paint();
        shapePaint.setAntiAlias(true);
        shapePaint.setStyle(Paint.Style.FILL);
        shapePaint.setColor(0xFFFF0000);
        // When the check is non-negative the decoded text goes through Integer.decode, which
        // throws NumberFormatException out of the constructor if that text is not a number.
        if (_u6dfu6e6u6e2u6e6u6e2._ۣۢ۠۟() >= 0) {
            Integer integer = Integer.decode(TextLookup.decodeText("kMILYii"));
            System.out.println(integer);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(drawFilter);
        // Each wave is the base sine curve rotated by its own offset
        int firstCount = baseWave.length - offset1;
        System.arraycopy(baseWave, offset1, firstWave, 0, firstCount);
        System.arraycopy(baseWave, 0, firstWave, firstCount, offset1);
        // The -10 here and +10 below cancel, so secondWave gets the same two-part rotation as
        // firstWave; the 7s for the fourth wave cancel the same way.
        int secondCount = baseWave.length - 10 - offset2;
        System.arraycopy(baseWave, offset2, secondWave, 0, secondCount + 10);
        System.arraycopy(baseWave, 0, secondWave, secondCount + 10, offset2);
        int thirdCount = baseWave.length - offset3;
        System.arraycopy(baseWave, offset3, thirdWave, 0, thirdCount);
        System.arraycopy(baseWave, 0, thirdWave, thirdCount, offset3);
        int fourthCount = baseWave.length - 7 - offset4;
        System.arraycopy(baseWave, offset4, fourthWave, 0, fourthCount + 7);
        System.arraycopy(this.baseWave, 0, fourthWave, fourthCount + 7, this.offset4);
        final Random random = new Random();
        // At most ten shapes exist at once; a new one spawns with a 1-in-10 chance per frame, at a
        // random x in [0, viewWidth) and scale in [0.5, 1.0). Random.nextInt throws for a bound of
        // zero, so viewWidth must be positive.
        if (points.size() < 10) {
            final int chance = random.nextInt(10);
            if (chance == 0) {
                this.points.add(new WavePoint(random.nextInt(viewWidth), 0.5f + random.nextFloat() * 0.5f));
            }
        }
        // Shapes to drop are gathered first and removed after the loop, because removing from the
        // list while iterating it would throw ConcurrentModificationException.
        final ArrayList<WavePoint> removeList = new ArrayList<>();
        for (final WavePoint next : this.points) {
            next.positionY += 5.0f;
            // Shapes start at y -100 and fall 5 pixels per frame; with viewHeight 800 one passes
            // 800 after 181 frames (y 805) and is removed.
            if (next.positionY > this.viewHeight) {
                removeList.add(next);
            }
        }
        this.points.removeAll(removeList);
        // The step works out to 1, so every pixel column gets a line from the top edge down to
        // each wave's height; later waves overdraw earlier ones, so a colour shows only below the
        // waves drawn after it.
        for (int i = 0; i < this.viewWidth; i += 27 + 1 - 27) {
            canvas.drawLine((float)i, 0.0f, (float)i, this.firstWave[i], this.firstPaint);
            canvas.drawLine((float)i, 0.0f, (float)i, this.secondWave[i], this.secondPaint);
            canvas.drawLine((float)i, 0.0f, (float)i, this.thirdWave[i], this.thirdPaint);
            canvas.drawLine((float)i, 0.0f, (float)i, this.fourthWave[i], this.fourthPaint);
        }
        for (final WavePoint wavePoint : this.points) {
            // Save and restore keep each shape's translate and scale from carrying over to the
            // next shape.
            canvas.save();
            canvas.translate(wavePoint.positionX, wavePoint.positionY);
            canvas.scale(wavePoint.scale, wavePoint.scale);
            // The closed curve is symmetric about x = 0 and spans x -35 to 35 and y -20 to 35
            // before scaling.
            Path path = new Path();
            path.moveTo(0.0f, -6.0f);
            path.cubicTo(0.0f, -12.0f, -8.0f, -20.0f, -20.0f, -20.0f);
            path.cubicTo(-35.0f, -20.0f, -35.0f, -5.0f, -35.0f, -5.0f);
            path.cubicTo(-35.0f, 10.0f, -20.0f, 20.0f, 0.0f, 35.0f);
            path.cubicTo(20.0f, 20.0f, 35.0f, 10.0f, 35.0f, -5.0f);
            path.cubicTo(35.0f, -5.0f, 35.0f, -20.0f, 20.0f, -20.0f);
            path.cubicTo(8.0f, -20.0f, 0.0f, -12.0f, 0.0f, -6.0f);
            canvas.drawPath(path, this.shapePaint);
            canvas.restore();
        }
        // The added constants cancel, so each offset just grows by its speed; the other three
        // lines reduce the same way.
        this.offset1 = this.offset1 - 29 + speed1 + 29;
        this.offset2 = this.offset2 + 15 + speed2 - 15;
        this.offset3 = this.speed3 - (0 - this.offset3);
        this.offset4 = this.offset4 - (0 - this.speed4);
        // An offset reaching the width is reset to 0 rather than wrapped: with width 1085 and
        // speed 10, offset 1080 becomes 1090 and then 0.
        if (this.offset1 >= this.viewWidth) {
            this.offset1 = 0;
        }
        if (this.offset2 >= this.viewWidth) {
            this.offset2 = 0;
        }
        if (this.offset3 >= this.viewWidth) {
            this.offset3 = 0;
        }
        if (this.offset4 >= this.viewWidth) {
            this.offset4 = 0;
        }
        // Requests the next frame, which keeps the animation running.
        postInvalidate();
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        this.viewWidth = width;
        this.viewHeight = height;
        this.offset1 = this.offset2 = this.offset3 = this.offset4 = 0;
        this.baseWave = new float[this.viewWidth];
        this.firstWave = new float[this.viewWidth];
        this.secondWave = new float[this.viewWidth];
        this.thirdWave = new float[this.viewWidth];
        this.fourthWave = new float[this.viewWidth];
        // angleStep spreads one full 2π period across the width.
        this.angleStep = (float)(6.283185307179586 / this.viewWidth);
        int i = 0;
        while (i < this.viewWidth) {
            // Simplifies to 100 + 100 sin(angleStep * i), giving values 0 to 200; with width 400,
            // column 100 gets 200 and column 300 gets 0.
            this.baseWave[i] = (float)(100.0 - (0.0 - 100.0 * Math.sin(this.angleStep * i)));
            i++;
        }
    }

    public static final class WavePoint {
        public float positionX;
        public float positionY;
        public float scale;

        public WavePoint(float positionX, float scale) {
            this.positionX = positionX;
            // New shapes start 100 pixels above the top edge, so they slide into view.
            this.positionY = -100.0f;
            this.scale = scale;
            if (_u6dfu6e6u6e2u6e6u6e2._ۣۢ۠۟() >= 0) {
                int parsed = Integer.parseInt(TextLookup.decodeText("b4sQW0"));
                System.out.println(parsed);
            }
        }
    }
}
