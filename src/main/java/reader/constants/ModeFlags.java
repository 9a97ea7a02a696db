/*
 * Eight distinct int mode constants, 1 to 8, declared out of value order.
 */
package reader.constants;

public interface ModeFlags {
    int MODE_ONE = 1;
    int MODE_THREE = 3;
    int MODE_TWO = 2;
    int MODE_FOUR = 4;
    int MODE_FIVE = 5;
    int MODE_SIX = 6;
    int MODE_SEVEN = 7;
    int MODE_EIGHT = 8;
}
