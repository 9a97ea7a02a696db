/*
 * Declares no members, so it can serve only as a type tag.
 */
package app.ad.sigmob;

public interface SigmobMarker {
}
