package app.base.config.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a getter of a settings table (an interface marked with @Table): the key its value is
 * stored under, and the value returned while nothing is stored.
 */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface AdResponse {
    String name();

    int defaultInt() default 0;

    String defaultString() default "";

    boolean defaultBoolean() default false;
}
