/*
 * Owns one Bitmap with a fixed width, height and config, allocated in the constructor. recycle
 * frees it and sets it to null, allocate recreates it, and getBitmap returns null in between.
 * Every accessor synchronizes on the instance.
 */
package image.cache;

import android.graphics.Bitmap;

import app.listener.CaptureResult;

public class BitmapBuffer implements CaptureResult{
    public int width;
    public int height;
    public Bitmap.Config config;
    public Bitmap bitmap;

    public BitmapBuffer(int width, int height, Bitmap.Config config) {
        this.width = width;
        this.height = height;
        this.config = config;
        allocate();
    }
    @Override
    public synchronized int getWidth() {
        return width;
    }

    @Override
    public synchronized int getHeight() {
        return height;
    }

    @Override
    public synchronized Bitmap getBitmap() {
        return bitmap;
    }
    public synchronized void allocate() {
        // Returns early if a bitmap is already held, so repeated calls create no extra bitmap.
        if (bitmap != null) return;
        bitmap = Bitmap.createBitmap(width, height,config);
    }
    public synchronized void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
