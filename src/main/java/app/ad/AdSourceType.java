/*
 * Int constants 1 to 5 for ad source types, declared inside an annotation kept only in source.
 */
package app.ad;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AdSourceType {
    int AD_TYPE_1 = 1;
    int AD_TYPE_2 = 2;
    int AD_TYPE_3 = 3;
    int AD_TYPE_4 = 4;
    int AD_TYPE_5 = 5;
}
