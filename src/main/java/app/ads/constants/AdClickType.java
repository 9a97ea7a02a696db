/*
 * Source-retained annotation listing click codes 1 to 7, one for each clickable target named by
 * its constant.
 */
package app.ads.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AdClickType {
    int CLICK_BUTTON = 1;
    int CLICK_IMAGE = 2;
    int CLICK_TITLE = 3;
    int CLICK_AREA = 4;
    int CLICK_DOWNLOAD = 5;
    int CLICK_DEEPLINK = 6;
    int CLICK_CLOSE = 7;
}
