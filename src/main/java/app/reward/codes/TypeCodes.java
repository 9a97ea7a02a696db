/*
 * Names the integer constants 0 through 3, one member per value.
 */
package app.reward.codes;

public interface TypeCodes {

    int ZERO = 0;
    int TWO = 2;
    int ONE = 1;
    int THREE = 3;
}
