package ad.response;

/**
 * Marker interface with no methods.
 */
public interface AdEventListener {
}
