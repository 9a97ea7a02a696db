/*
 * Int constants for an ad mode, kept only in source and numbered in sequence from 0 to 3.
 */
package ad.chapterend.config;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AdMode {
    int MODE_NONE = 0;

    int MODE_ONCE = 1;

    int MODE_DAILY = 2;

    int MODE_ALWAYS = 3;
}
