/*
 * Returns an empty page name for every ITracePage, including null.
 */
package app.trace;

import com.evveza.common.ui.base.ITracePage;

public final class TracePageUtil {

    public static String getPageName(ITracePage target) {
        return "";
    }
}
