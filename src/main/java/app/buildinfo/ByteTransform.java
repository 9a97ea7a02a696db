/*
 * A single method mapping a byte array plus an int argument to a byte array result.
 */
package app.buildinfo;

public interface ByteTransform {
    byte[] transform(byte[] src, int sign);
}
