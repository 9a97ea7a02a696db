package app.buildinfo;

/**
 * Holds no state; the private constructor blocks instances.
 */
public final class EmptyUtils {
    // Not intend to be instantiate.
    private EmptyUtils() {
    }
}
