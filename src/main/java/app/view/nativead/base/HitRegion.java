/*
 * A typed clickable rectangle; BaseNativeView.findClickArea returns the first one whose rect
 * contains a touch point.
 */
package app.view.nativead.base;

import android.graphics.RectF;

public class HitRegion {
    public RectF rect;
    public int type;

    public HitRegion(int type, float left, float top, float right, float bottom) {
        this.type = type;
        this.rect = new RectF(left, top, right, bottom);
    }
}
