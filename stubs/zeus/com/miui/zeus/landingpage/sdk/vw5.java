// Stand-in for com.miui.zeus.landingpage.sdk (helpers the app calls under obfuscated names): marks a bid-request parameter (the app's common.annotation.bid.BidMarker)
package com.miui.zeus.landingpage.sdk;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.PARAMETER, ElementType.FIELD,
        ElementType.CONSTRUCTOR, ElementType.LOCAL_VARIABLE})
public @interface vw5 {
}
