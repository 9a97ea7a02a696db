/*
 * Handles NativeView lifecycle hooks and passes show and impression events to reporting and
 * FullScreenStrategy. Resume, pause and destroy do nothing. onShow reports every show and records
 * a click only when the ad's extra reports loaded or shown. onImpression records state 1 once per
 * ad through the reported flag, and for state 2 it resets the read count when the cache duration
 * is not positive.
 */
package ad.core;

import ad.model.core.AdExtra;
import ad.model.core.render.AdRenderable;
import app.view.nativead.NativeView;
import ad.report.AdReportHelper;
import ad.cpc.sort.FullScreenStrategy;
import ad.manager.AdManager;

public class NativeAdController {

    public void onResume(NativeView view) {
    }

    public void onPause(NativeView view) {
    }

    /**
     * Expects the view to hold a response; unlike onImpression, it has no null check.
     */
    public void onShow(NativeView view) {
        AdRenderable response = view.getResponse();
        AdReportHelper.reportAdClickShow(response);

        // The show is already reported above, so a show is counted even when the state check below
        // returns early.
        AdExtra extra = response.getAdController().getExtra();
        if (!extra.isLoadedOrShown()) {
            return;
        }

        FullScreenStrategy.getInstance().recordFullScreenClick(response, extra.state);
    }

    public void onDestroy(NativeView view) {
    }

    public void onImpression(NativeView view) {
        AdRenderable response = view.getResponse();
        if (response == null) {
            return;
        }

        AdExtra extra = response.getAdController().getExtra();
        // State 1 is passed on only once per ad
        if (extra.state == 1 && !extra.reported) {
            FullScreenStrategy.getInstance().recordFullScreenClick(response, extra.state);
            // Set after recording, so later impressions of the same ad skip this branch.
            extra.reported = true;
        }

        // A cache duration of zero or less means no caching, and only then does a state-2
        // impression reset the read count to 0.
        if (FullScreenStrategy.getInstance().getCacheDuration() <= 0) {
            if (extra.state == 2) {
                AdManager.getInstance().getRead().setCount(0);
            }
        }
    }
}
