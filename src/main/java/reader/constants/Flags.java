/*
 * Declares a single int constant, FLAG_1 equal to 1, inlined into callers.
 */
package reader.constants;

public interface Flags {
    int FLAG_1 = 1;
}
