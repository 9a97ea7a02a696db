/*
 * Callbacks and queries through which PageAdController and its screen handle reach the reading
 * page: book and chapter ids, reward and free-time control, theme flags and ad events.
 */
package app.openbook.ad;

import app.reader.bean.ChapterReadState;

public interface ChapterAdHost {

    void onPageShown();

    int bookId();

    int chapterId();

    void onAdClosed();

    boolean hasActiveReward();

    void onFreeTimeTick();

    int getRewardLevel();

    boolean isTimeRunning();

    void onDirtChanged(int dirt);

    void refreshRewardState();

    void onChapterChanged();

    void setRewardVisible(boolean isReward, int topGap);

    ChapterReadState gBookReadState();

    boolean isParchmentEnabled();

    void pauseFreeTime();

    void resumeFreeTime();

    void setFreeTimeEnd(long millis);

}
