/*
 * Classifies an action-type code: isInteractive returns true only for codes 4, 5, 7, 9 and 11 of
 * AdActionType.
 */
package ad.pool;

public final class AdActionUtil {

    public static boolean isInteractive(int action) {
        return action == AdActionType.ACTION_TYPE_4
                || action == AdActionType.ACTION_TYPE_5
                || action == AdActionType.ACTION_TYPE_7
                || action == AdActionType.ACTION_TYPE_9
                || action == AdActionType.ACTION_TYPE_11;
    }
}
