/*
 * Turns raw bytes into a string, taking a mode string alongside the data.
 */
package app.crash.report;

public interface BodyEncoder {
    String encode(String mode, byte[] data);
}
