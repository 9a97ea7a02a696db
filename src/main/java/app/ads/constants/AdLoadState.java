/*
 * Source-retained load-state codes: zero for none, then consecutive values 10 through 15 for the
 * remaining states.
 */
package app.ads.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AdLoadState {
    int STATE_NONE = 0;
    int STATE_LOADING = 10;
    int STATE_LOADED = 11;
    int STATE_SHOWING = 12;
    int STATE_CLICKED = 13;
    int STATE_CLOSED = 14;
    int STATE_FAILED = 15;
}
