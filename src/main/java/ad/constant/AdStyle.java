/*
 * Style ids 1 to 3, held in an annotation type retained only in source.
 */
package ad.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AdStyle {
    int STYLE_1 = 1;

    int STYLE_2 = 2;

    int STYLE_3 = 3;
}
