/*
 * Source-retained annotation type holding two int constants, 1 and 2.
 */
package reader.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SourceKind {
    int KIND_ONE = 1;
    int KIND_TWO = 2;
}
