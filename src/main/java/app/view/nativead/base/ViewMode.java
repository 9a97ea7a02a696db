/*
 * Source-retained annotation carrying two mode constants; it leaves no trace in compiled classes.
 */
package app.view.nativead.base;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ViewMode {
    int MODE_ONE = 1;
    int MODE_TWO = 2;
}
