/*
 * An interface with no members, usable only as a type marker.
 */
package app.ad.honor;

public interface HonorAdMarker {}
