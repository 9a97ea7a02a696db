package ad.nativeutil;

/**
 * Each method iterates the tags but writes nothing, so calls currently produce no output.
 */
public class LogTags {
    public static void log(String[] tags, String msg) {
        logDebug(tags, msg);
    }

    public static void logDebug(String[] tags, String msg) {
        for (String tag : tags) {
        }
    }

    public static void logInfo(String[] tags, String msg) {
        for (String tag : tags) {
        }
    }

    public static void logWarning(String[] tags, String msg) {
        for (String tag : tags) {
        }
    }


    public static void logError(String[] tags, String msg) {
        for (String tag : tags) {
        }
    }

    public static void logVerbose(String[] tags, String msg) {
        for (String tag : tags) {
        }
    }

}
