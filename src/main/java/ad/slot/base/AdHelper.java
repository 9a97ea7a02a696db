/*
 * Holds a static prepare hook that accepts an AdListener2 and does nothing.
 */
package ad.slot.base;

public final class AdHelper {

    public static void prepare(AdListener2 adListener) {
    }

}
