/*
 * Source-retained position codes, with zero for unknown and 1 to 4 for named placements.
 */
package app.ads.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AdPosition {
    int POS_UNKNOWN = 0;
    int POS_SPLASH = 1;
    int POS_FEED = 2;
    int POS_BANNER = 3;
    int POS_DIALOG = 4;
}
