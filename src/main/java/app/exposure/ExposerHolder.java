package app.exposure;

/**
 * Static holder for one shared exposer, created when this class loads.
 */
public abstract class ExposerHolder {

    /**
     * Every caller reaching this field gets the same instance for the process lifetime.
     */
    public static final TanxExposer exposer = new TanxExposer();
}
