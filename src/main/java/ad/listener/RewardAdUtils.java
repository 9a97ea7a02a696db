/*
 * Static hook for registering a reward listener; its body stores nothing.
 */
package ad.listener;

public final class RewardAdUtils {

    public static void registerListener(RewardAdListener listener) {
    }
}
