// Stand-in for com.miui.zeus.landingpage.sdk (helpers the app calls under obfuscated names): the coin-reward ad of the reading page: a plain reward ad made from the book, chapter and scene; shown full screen it reports showing, exposure and the reward, then click and close as the user does them
package com.miui.zeus.landingpage.sdk;

import android.app.Activity;

public class CoinRewardAd {
    /** Code of a failed request. */
    static final int ERROR_REQUEST = 20011;
    private final int bookId;
    private final int chapterId;
    private final int reqTimeLimit;
    private String scene = "";
    private CoinRewardAdListener listener;
    private boolean showing;

    public CoinRewardAd(int bookId, int chapterId, int reqTimeLimit) {
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.reqTimeLimit = reqTimeLimit;
    }

    /** Tags the request with its scene. */
    public void setScene(String scene) {
        this.scene = scene == null ? "" : scene;
    }

    public void setListener(CoinRewardAdListener listener) {
        this.listener = listener;
    }

    /** Loads the ad and shows it over the activity. */
    public void loadAndShow(Activity activity) {
        CoinRewardAdInfo ad = new CoinRewardAdInfo(scene, bookId, chapterId);
        boolean shown = adstandin.Placeholder.showFullScreen(activity, "coin_" + scene, null, new adstandin.AdEvents() {
            @Override
            public void onShow() {
                showing = true;
                if (listener != null) {
                    listener.onAdShow();
                    listener.onAdExposed();
                    listener.onReward();
                }
            }

            @Override
            public void onClick() {
                if (listener != null) {
                    listener.onAdClick(ad);
                }
            }

            @Override
            public void onClose() {
                showing = false;
                if (listener != null) {
                    listener.onAdClose();
                }
            }
        });
        if (!shown && listener != null) {
            adstandin.Main.post(() -> listener.onError(ERROR_REQUEST, "request failed"));
        }
    }

    /** Back on the page after the ad opened something: the shown ad stays until it is closed. */
    public void onPageResume() {
        if (showing && listener != null) {
            listener.onAdShow();
        }
    }
}
