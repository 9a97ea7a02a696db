package common.annotation.bid;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks code and arguments that take part in ad bidding; a marker for readers, kept out of the
 * compiled classes.
 */
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.PARAMETER, ElementType.FIELD,
        ElementType.CONSTRUCTOR, ElementType.LOCAL_VARIABLE})
public @interface BidMarker {
}
