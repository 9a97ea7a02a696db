/*
 * Empty marker interface that declares no methods or constants.
 */
package ad.constant;

public interface AdMarker {
}
