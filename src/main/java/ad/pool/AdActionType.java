/*
 * Integer action-type codes kept as interface constants; there is no code 10, and code 3 is marked
 * deprecated.
 */
package ad.pool;

public interface AdActionType {

    int ACTION_TYPE_1 = 1;

    int ACTION_TYPE_2 = 2;

    @Deprecated
    int ACTION_TYPE_3 = 3;

    int ACTION_TYPE_4 = 4;

    int ACTION_TYPE_5 = 5;

    int ACTION_TYPE_6 = 6;

    int ACTION_TYPE_7 = 7;

    int ACTION_TYPE_8 = 8;

    int ACTION_TYPE_9 = 9;

    int ACTION_TYPE_11 = 11;

    int ACTION_TYPE_12 = 12;

    int ACTION_TYPE_13 = 13;
}
