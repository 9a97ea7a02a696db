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

    /** Where the ad's view sits on screen: the raw point of the touch less its point in the view. */
    default float getViewX() {
        return getRawDownX() - getDownX();
    }

    default float getViewY() {
        return getRawDownY() - getDownY();
    }

    default float getClickX() {
        return getDownX();
    }

    default float getClickY() {
        return getDownY();
    }

    // The device's acceleration when a shake clicked the ad (x, y, z; at the click and the
    // largest during the shake); 0 for a touch click.

    default float getXAcc() {
        return 0f;
    }

    default float getYAcc() {
        return 0f;
    }

    default float getZAcc() {
        return 0f;
    }

    default float getXMaxAcc() {
        return 0f;
    }

    default float getYMaxAcc() {
        return 0f;
    }

    default float getZMaxAcc() {
        return 0f;
    }

    default float getXma() {
        return getXMaxAcc();
    }

    default float getYma() {
        return getYMaxAcc();
    }

    default float getZma() {
        return getZMaxAcc();
    }
}
