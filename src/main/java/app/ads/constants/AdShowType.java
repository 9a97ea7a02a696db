/*
 * Source-retained display-format codes numbered 1 to 8; there is no zero value, so an unset int
 * matches none of them.
 */
package app.ads.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AdShowType {
    int SHOW_SINGLE_IMAGE = 1;
    int SHOW_THREE_IMAGE = 2;
    int SHOW_LARGE_IMAGE = 3;
    int SHOW_VIDEO = 4;
    int SHOW_GIF = 5;
    int SHOW_ICON = 6;
    int SHOW_BANNER = 7;
    int SHOW_CARD = 8;
}
