/*
 * Supplies a name string for a given Activity when asked.
 */
package app.crash.report;

import android.app.Activity;

public interface ActivityNameProvider {
    String getActivityName(Activity activity);
}
