package app.base.reader.view.page.read.pay;

import com.evveza.adreader.bean.chapter.ChapterInfo;

import java.util.List;

import app.reader.page.controller.PayableChapter;

/**
 * What the paying page shows: the chapter to unlock, the book's chapters, and whether unlocking
 * by video is closed.
 */
public class PayData {
    private PayableChapter chapter;
    private List<ChapterInfo> chapterList;
    private boolean closeVideoUnlocking;

    public PayData setChapter(PayableChapter chapter) {
        this.chapter = chapter;
        return this;
    }

    public PayData setChapterList(List<ChapterInfo> chapterList) {
        this.chapterList = chapterList;
        return this;
    }

    public PayData setCloseVideoUnlocking(boolean closeVideoUnlocking) {
        this.closeVideoUnlocking = closeVideoUnlocking;
        return this;
    }

    public PayableChapter getChapter() {
        return chapter;
    }

    public List<ChapterInfo> getChapterList() {
        return chapterList;
    }

    public boolean isCloseVideoUnlocking() {
        return closeVideoUnlocking;
    }
}
