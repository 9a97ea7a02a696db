/*
 * An interface with no methods, so implementing it adds only a type.
 */
package app.stub.marker;

public interface Marker {
}
