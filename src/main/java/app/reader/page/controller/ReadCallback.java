package app.reader.page.controller;

import com.evveza.adreader.bean.chapter.ChapterInfo;

import java.util.List;

/**
 * What ReadPageController asks of the reading screen that hosts it (its context).
 */
public interface ReadCallback {
    void showEndRewardDlg(int type);

    void showReadMenuForDetail();

    void onScrollAnimFinish();

    void goRecommend();

    void closeCopyMode();

    boolean isCanFlipChapter(int bookId, int chapterId, int freeState);

    boolean isLocalBook();

    void refreshChapterCount();

    void onPageAnimationFinish();

    ChapterInfo getChapterInfoFromList(int bookId, int chapterIndex);

    List<ChapterInfo> getChapterList();

    void CheckReadAwardDlg();
}
