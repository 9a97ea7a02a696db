package app.router.core.api;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a getter of a {@link app.router.api.Table} interface: the value is read from the key
 * name, with the given default when the key holds nothing. Retained at run time so the store
 * reads it by reflection.
 */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Getter {
    String name();

    int defaultInt() default 0;

    String defaultString() default "";
}
