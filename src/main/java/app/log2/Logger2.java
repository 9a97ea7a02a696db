package app.log2;

/**
 * 自定义日志工具类（添加了固定前缀_V_）
 */
public class Logger2 {
    /**
     * Priority constant for the println method.
     */
    public static final int DEBUG = 3;

    /**
     * Priority constant for the println method.
     */
    public static final int ERROR = 6;

    /**
     * Priority constant for the println method.
     */
    public static final int INFO = 4;

    /**
     * Priority constant for the println method.
     */
    public static final int VERBOSE = 2;

    /**
     * Priority constant for the println method.
     */
    public static final int WARN = 5;


    /**
     * Priority constant for the println method.
     */
    public static final int ASSERT = 7;
    /**
     * Prefix put before every tag this class passes to android.util.Log.
     */
    private static final String TAG_PREFIX = "_V_";

    // 隐藏构造函数
    private Logger2() {
    }

    /**
     * Send a {@link #DEBUG} log message.
     *
     * @param tag Used to identify the source of a log message. It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static int debug(String tag, String msg) {
        // The tag written to the log is "_V_" followed by the given tag, e.g. "Net" is logged as
        // "_V_Net".
        return android.util.Log.d(tagWithPrefix(tag), msg);
    }

    /**
     * Send an {@link #ERROR} log message.
     *
     * @param tag Used to identify the source of a log message. It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static int error(String tag, String msg) {
        // The error level uses the same prefixed tag as the other levels.
        return android.util.Log.e(tagWithPrefix(tag), msg);
    }

    /**
     * Send a {@link #DEBUG} log message and log the exception.
     *
     * @param tag       Used to identify the source of a log message. It usually identifies
     *                  the class or activity where the log call occurs.
     * @param msg       The message you would like logged.
     * @param throwable An exception to log
     */
    public static int debug(String tag, String msg, Throwable throwable) {
        // The throwable's stack trace is logged with the message.
        return android.util.Log.d(tagWithPrefix(tag), msg, throwable);
    }

    /**
     * Send a {@link #ERROR} log message and log the exception.
     *
     * @param tag       Used to identify the source of a log message. It usually identifies
     *                  the class or activity where the log call occurs.
     * @param msg       The message you would like logged.
     * @param throwable An exception to log
     */
    public static int error(String tag, String msg, Throwable throwable) {
        // Same as error(tag, msg) but also logs the throwable's stack trace.
        return android.util.Log.e(tagWithPrefix(tag), msg, throwable);
    }

    /**
     * Handy function to get a loggable stack trace from a Throwable
     *
     * @param throwable An exception to log
     */
    public static String stackTraceOf(Throwable throwable) {
        // This only formats the trace; nothing is written to the log.
        return android.util.Log.getStackTraceString(throwable);
    }

    /**
     * Send an {@link #INFO} log message.
     *
     * @param tag Used to identify the source of a log message. It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static int info(String tag, String msg) {
        // Info messages use the prefixed tag.
        return android.util.Log.i(tagWithPrefix(tag), msg);
    }

    /**
     * Send a {@link #INFO} log message and log the exception.
     *
     * @param tag       Used to identify the source of a log message. It usually identifies
     *                  the class or activity where the log call occurs.
     * @param msg       The message you would like logged.
     * @param throwable An exception to log
     */
    public static int info(String tag, String msg, Throwable throwable) {
        // Same as info(tag, msg) but also logs the throwable.
        return android.util.Log.i(tagWithPrefix(tag), msg, throwable);
    }

    /**
     * Checks to see whether or not a log for the specified tag is loggable at the specified level.
     * The tag is passed without the prefix.
     *
     * @param tag           The tag to check.
     * @param level         The level to check.
     * @return Whether or not that this is allowed to be logged.
     */
    public static boolean isLoggable(String tag, int level) {
        // The tag is checked without the prefix, while messages are written with the prefixed tag.
        // The result may therefore describe a different tag from the one actually logged.
        return android.util.Log.isLoggable(tag, level);
    }

    /**
     * Low-level logging call.
     *
     * @param priority The priority/type of this log message
     * @param tag      Used to identify the source of a log message. It usually identifies
     *                 the class or activity where the log call occurs.
     * @param msg      The message you would like logged.
     */
    public static int println(int priority, String tag, String msg) {
        // The priority should be one of the constants above, from VERBOSE 2 to ASSERT 7.
        return android.util.Log.println(priority, tagWithPrefix(tag), msg);
    }

    /**
     * Send a {@link #VERBOSE} log message.
     *
     * @param tag Used to identify the source of a log message. It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static int verbose(String tag, String msg) {
        // Verbose messages use the prefixed tag.
        return android.util.Log.v(tagWithPrefix(tag), msg);
    }

    /**
     * Send a {@link #VERBOSE} log message and log the exception.
     *
     * @param tag       Used to identify the source of a log message. It usually identifies
     *                  the class or activity where the log call occurs.
     * @param msg       The message you would like logged.
     * @param throwable An exception to log
     */
    public static int verbose(String tag, String msg, Throwable throwable) {
        // Same as verbose(tag, msg) but also logs the throwable.
        return android.util.Log.v(tagWithPrefix(tag), msg, throwable);
    }

    //加上 _V_
    private static String tagWithPrefix(String tag) {
        // A null tag becomes "_V_null" through string concatenation.
        return TAG_PREFIX + tag;
    }

    /**
     * Send a {@link #WARN} log message.
     *
     * @param tag Used to identify the source of a log message. It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static int warn(String tag, String msg) {
        // Warn messages use the prefixed tag.
        return android.util.Log.w(tagWithPrefix(tag), msg);
    }

    /**
     * Send a {@link #WARN} log message and log the exception.
     *
     * @param tag       Used to identify the source of a log message. It usually identifies
     *                  the class or activity where the log call occurs.
     * @param msg       The message you would like logged.
     * @param throwable An exception to log
     */
    public static int warn(String tag, String msg, Throwable throwable) {
        // Same as warn(tag, msg) but also logs the throwable.
        return android.util.Log.w(tagWithPrefix(tag), msg, throwable);
    }

    /**
     * Send a {@link #WARN} log message with the exception.
     *
     * @param tag       Used to identify the source of a log message. It usually identifies
     *                  the class or activity where the log call occurs.
     * @param throwable An exception to log
     */
    public static int warn(String tag, Throwable throwable) {
        // Logs only the throwable, with no separate message.
        return android.util.Log.w(tagWithPrefix(tag), throwable);
    }

    /**
     * What a Terrible Failure: Report a condition that should never happen.
     */
    public static int wtf(String tag, Throwable throwable) {
        // Reports the throwable through Log.wtf, whose handling depends on the platform.
        return android.util.Log.wtf(tagWithPrefix(tag), throwable);
    }

    /**
     * What a Terrible Failure: Report a condition that should never happen.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static int wtf(String tag, String msg) {
        // Reports the message through Log.wtf with the prefixed tag.
        return android.util.Log.wtf(tagWithPrefix(tag), msg);
    }

    /**
     * What a Terrible Failure: Report a condition that should never happen.
     *
     * @param tag       Used to identify the source of a log message. It usually identifies
     *                  the class or activity where the log call occurs.
     * @param msg       The message you would like logged.
     * @param throwable An exception to log
     */
    public static int wtf(String tag, String msg, Throwable throwable) {
        // Reports both the message and the throwable through Log.wtf with the prefixed tag.
        return android.util.Log.wtf(tagWithPrefix(tag), msg, throwable);
    }
}
