/*
 * Scene ids 0 and 10 to 16, held as constants in an annotation type retained only in source.
 */
package ad.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AdScene {
    int SCENE_0 = 0;
    int SCENE_10 = 10;
    int SCENE_11 = 11;
    int SCENE_12 = 12;
    int SCENE_13 = 13;
    int SCENE_14 = 14;
    int SCENE_15 = 15;
    int SCENE_16 = 16;

}
