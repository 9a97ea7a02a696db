/*
 * Names the integer constants 0 through 6, one member per value.
 */
package app.reward.codes;

public interface StatusCodes {


    int ZERO = 0;
    int TWO = 2;

    int ONE = 1;
    int THREE = 3;
    int FOUR = 4;
    int FIVE = 5;
    int SIX = 6;
}
