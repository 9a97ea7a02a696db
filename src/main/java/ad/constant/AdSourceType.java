/*
 * Ad source type ids: 0 to 4, and 101.
 */
package ad.constant;

public interface AdSourceType {
    int SOURCE_TYPE_0 = 0;
    int SOURCE_TYPE_1 = 1;
    int SOURCE_TYPE_2 = 2;
    int SOURCE_TYPE_3 = 3;
    int SOURCE_TYPE_4 = 4;
    int SOURCE_TYPE_101 = 101;
}
