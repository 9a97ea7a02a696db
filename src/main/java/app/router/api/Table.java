/*
 * Tags a type with a table name and a lazy flag, both readable through runtime reflection,
 * defaulting to DEFAULT_TABLE and false when unset.
 */
package app.router.api;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Table {
    String name() default "DEFAULT_TABLE"; // the name of the table

    boolean lazy() default false;
}
