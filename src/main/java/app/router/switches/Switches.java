/*
 * Constant switches: alwaysOn returns true and alwaysOff returns false.
 */
package app.router.switches;

public class Switches {
    public static boolean alwaysOn() {
        return true;
    }

    public static boolean alwaysOff() {
        return false;
    }
}
