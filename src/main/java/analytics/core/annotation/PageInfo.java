/*
 * Runtime-retained, deprecated class annotation carrying a page path and title, both empty unless
 * set.
 */
package analytics.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Deprecated
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PageInfo {

    String path() default "";
    String title() default "";

}
