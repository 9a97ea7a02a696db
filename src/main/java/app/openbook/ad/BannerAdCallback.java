/*
 * Callbacks through which the banner controller asks the reader for book, chapter and ad state,
 * and reports banner events back.
 */
package app.openbook.ad;

import app.reader.bean.ChapterReadState;

public interface BannerAdCallback {
    int bookId();
    int chapterId();
    ChapterReadState getAdConfig();
    void onAdTap();
    void onAdClosed();
    void onAdError();
    void onAdFinished();
    void onAdAvailable();
    boolean isAdEnabled();
    void onAdSkipped();
    boolean hasCommerce();
    void onPageLoaded();
}
