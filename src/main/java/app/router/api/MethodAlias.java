/*
 * Marks a method with a required name; CLASS retention keeps it in compiled class files but out of
 * reach of runtime reflection.
 */
package app.router.api;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.CLASS)
@Inherited
@Documented
public @interface MethodAlias {
    String name();
}
