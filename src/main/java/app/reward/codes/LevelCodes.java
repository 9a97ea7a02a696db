/*
 * Names the two integer constants 1 and 2 for shared use.
 */
package app.reward.codes;

public interface LevelCodes {

    int ONE = 1;
    int TWO = 2;
}
