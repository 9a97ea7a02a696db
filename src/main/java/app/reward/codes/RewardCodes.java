/*
 * Names integer constants; three members each share the value 1, and three share 2.
 */
package app.reward.codes;

public interface RewardCodes {

    int ZERO = 0;
    int TWO = 2;

    int ONE = 1;
    int THREE = 3;
    int FOUR = 4;
    int FIVE = 5;

    int SUB_ONE = 1;
    int SUB_TWO = 2;

    int MODE_ONE = 1;
    int MODE_TWO = 2;
}
