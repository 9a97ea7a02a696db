/*
 * An empty interface that declares no methods, so implementing it adds only the type.
 */
package app.auth.util;

public interface Callback2 {
}
