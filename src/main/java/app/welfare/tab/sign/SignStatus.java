/*
 * Source-only annotation grouping the int prize statuses: claimed, unclaimed and patchable.
 */
package app.welfare.tab.sign;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SignStatus {
    int STATUS_CLAIMED = 1;
    int STATUS_UNCLAIMED = 2;
    int STATUS_PATCHABLE = 3;
}
