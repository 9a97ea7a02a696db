/*
 * Source-retained annotation holding action codes, from zero for none up to three for reward.
 */
package app.ads.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AdActionType {
    int ACTION_NONE = 0;
    int ACTION_SPLASH = 1;
    int ACTION_INTERSTITIAL = 2;
    int ACTION_REWARD = 3;
}
