/*
 * Operations to position, translate, scroll or fling something in two dimensions, test movability,
 * cancel and release it.
 */
package app.animation.listener;

public interface Movable {
    boolean isActive();

    void cancel();

    void release();

    void setPosition(float x, float y);

    boolean canMove(float x, float y);

    void translate(float x, float y);

    void scrollTo(float x, float y);

    void flingBy(float velocityX, float velocityY);
}
