/*
 * Source-retained annotation holding style constants 1 to 3; nothing of it remains at runtime.
 */
package welfare.callback;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface StyleType {
    int STYLE_ONE = 1;
    int STYLE_TWO = 2;
    int STYLE_THREE = 3;

}
