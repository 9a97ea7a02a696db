/*
 * Four ad state ids, the even numbers 0, 2, 4 and 6.
 */
package ad.constant;

public interface AdState {

    int STATE_0 = 0;
    int STATE_2 = 2;
    int STATE_4 = 4;
    int STATE_6 = 6;
}
