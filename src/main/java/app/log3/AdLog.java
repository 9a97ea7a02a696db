package app.log3;

import android.text.TextUtils;

/**
 * 日志类
 */
public abstract class AdLog {
	/**
	 * Off by default; when false every method returns at once.
	 */
	public static boolean enabled;

	/**
	 * Even when enabled, nothing is printed or stored.
	 */
	public static void logDebug(String tag, String message) {
		if (enabled) {
			// the message is formatted but not written anywhere
			String formatted = "[" + tag + "] " + message;
		}
	}

	public static void logDebugParts(String tag, String... messages) {
		if (enabled) {
			StringBuilder formatted = new StringBuilder("[").append(tag).append("] ");
			for (String msg : messages) {
				// Null and empty parts are skipped, so no "null" text appears.
				if (!TextUtils.isEmpty(msg)) {
					formatted.append(msg);
				}
			}
			// the message is formatted but not written anywhere
			String formatred2 = formatted.toString();
		}
	}

	/**
	 * The throwable is ignored.
	 */
	public static void logDebugError(String tag, String message, Throwable throwable) {
		if (enabled) {
			// the message is formatted but not written anywhere
			String formatted = "[" + tag + "] " + message;
		}
	}
}
