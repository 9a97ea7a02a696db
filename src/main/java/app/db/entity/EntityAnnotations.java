package app.db.entity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Field annotations read by EntityMapper when it builds tables and rows from entity classes.
 */
public final class EntityAnnotations {
    private EntityAnnotations() {
    }

    /** The auto-increment key column (a field named Id). */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface PrimaryKey {
    }

    /** A column that gets an index. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface Index {
    }
}
