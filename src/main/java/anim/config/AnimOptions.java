/*
 * Source-only meta-annotation, usable only on annotation types, carrying a float array and two
 * booleans that default to empty and false.
 */
package anim.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.ANNOTATION_TYPE)
public @interface AnimOptions {
    /**
     * 值
     */
    float[] value() default {};

    /**
     * 是否启用
     */
    boolean flag() default false;

    /**
     * 是否开启
     */
    boolean open() default false;
}
