package app.holder;

/**
 * Static holder for one shared tracker, created when this class loads.
 */
public abstract class TrackerHolder {

    /**
     * Every caller reaching this field gets the same instance for the process lifetime.
     */
    public static final NetworkMonitor tracker = new NetworkMonitor();
}
