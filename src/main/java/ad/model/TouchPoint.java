/*
 * Plain holder for one touch position's X and Y coordinates as ints.
 */
package ad.model;

public class TouchPoint {
    public int touchX;

    public int touchY;
}
