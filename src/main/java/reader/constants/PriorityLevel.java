/*
 * Source-retained annotation, absent at runtime, carrying three int constants 1 to 3.
 */
package reader.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PriorityLevel {
    int LEVEL_ONE = 1;
    int LEVEL_TWO = 2;
    int LEVEL_THREE = 3;
}
