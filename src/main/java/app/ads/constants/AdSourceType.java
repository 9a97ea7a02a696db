/*
 * Source-retained codes for where an ad comes from, running from 0 for the default to 4 for the
 * local source.
 */
package app.ads.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AdSourceType {
    /** 默認 */
    int SOURCE_DEFAULT = 0;
    /** 主源 */
    int SOURCE_PRIMARY = 1;
    /** 二源 */
    int SOURCE_SECONDARY = 2;
    /** 备用源 */
    int SOURCE_BACKUP = 3;
    /** 本地api */
    int SOURCE_LOCAL = 4;
}
