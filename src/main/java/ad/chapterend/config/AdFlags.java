/*
 * Int constants for ad flags, kept only in source; each non-zero value is a distinct power of two.
 */
package ad.chapterend.config;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AdFlags {
    int FLAG_NONE = 0;
    int FLAG_TOP = 2;
    int FLAG_BOTTOM = 4;
    int FLAG_ALL = 8;
}
