/*
 * Drives three ad slots, each loaded into a given container with an AdCallback and removed by its
 * own close call, plus pause, resume and per-level header data.
 */
package app.feed.contract;

import android.view.ViewGroup;

import java.util.List;

import app.bookstore.model.HeaderBean;

public interface FloatAdController {
    List<HeaderBean> pageData(int level);

    int pageLevel();

    boolean isShow();

    void pauseAd();

    void resumeAd();

    void loadRightImg(ViewGroup container, AdCallback callback);

    void loadBigImg(ViewGroup container, AdCallback callback);

    void loadThreeImg(ViewGroup container, AdCallback callback);

    void closeRightImg();

    void closeBigImg();

    void closeThreeImg();
}
