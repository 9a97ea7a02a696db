/*
 * Static logging helpers with a shared enabled flag; logError forms a "tag:message" text and falls
 * back to the localized message when the exception's message is null.
 */
package app.log4;

public class Logger2 {

    public static boolean enabled = false;

    public static void checkEnabled(String tag) {
        boolean enabled = Logger2.enabled;
    }

    public static void logInfo(String msg) {}

    public static void logError(String tag, Exception e) {
        String message = tag + ":" + (e.getMessage() != null ? e.getMessage() : e.getLocalizedMessage());
    }
}
