/*
 * Names the integer constants 0 and 4 through 8 for shared use.
 */
package app.reward.codes;

public interface ActionCodes {

    int ZERO = 0;
    int FIVE = 5;

    int FOUR = 4;
    int SIX = 6;
    int SEVEN = 7;
    int EIGHT = 8;
}
