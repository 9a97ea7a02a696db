/*
 * Three distinct int state constants, 1 to 3, declared out of value order.
 */
package reader.constants;

public interface StateFlags {
    int STATE_ONE = 1;
    int STATE_THREE = 3;
    int STATE_TWO = 2;
}
