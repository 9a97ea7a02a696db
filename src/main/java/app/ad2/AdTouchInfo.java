package app.ad2;

/**
 * Touch data for an ad click: down and up points in both view and raw screen coordinates, plus
 * timing.
 */
public interface AdTouchInfo {
    int getWidth();

    int getHeight();

    float getUpX();

    float getUpY();

    float getRawDownX();

    float getRawDownY();

    float getRawUpX();

    float getRawUpY();

    float getDownX();

    float getDownY();

    float getPressure();

    float getSize();

    int getOrientation();

    long getDownTime();

    long getUpTime();

    float getTouchWidth();

    float getTouchHeight();

    /**
     * This is the click type supplied with the touch.
     */
    int getClickType();
}
