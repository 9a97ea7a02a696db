/*
 * Tells whether an integer response code belongs to a fixed set of seven ResponseCode values
 * treated as failure layouts.
 */
package ad.constant;

public final class AdLayoutUtils {
    public static boolean isFailureLayout(int f) {
        switch (f) {
            case ResponseCode.RESPONSE_302:
            case ResponseCode.RESPONSE_404:
            case ResponseCode.RESPONSE_405:
            case ResponseCode.RESPONSE_406:
            case ResponseCode.RESPONSE_416:
            case ResponseCode.RESPONSE_417:
            case ResponseCode.RESPONSE_419:
                // For example, 404 returns true, while 403, 408 and 200 fall to default and return
                // false.
                return true;
            default:
                return false;
        }
    }
}
