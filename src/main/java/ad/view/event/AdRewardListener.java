/*
 * Extends AdListener2 with a reward callback taking a context and request, and a close callback
 * with reached and manual flags.
 */
package ad.view.event;

import android.content.Context;

import ad.request.AdRequest;
import ad.view.listener.AdListener2;

public interface AdRewardListener extends AdListener2 {

    void onReward(Context act, AdRequest request);

    void onAdClose(boolean reached, boolean manual);
}
