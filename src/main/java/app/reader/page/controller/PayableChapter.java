package app.reader.page.controller;

import android.content.Context;
import android.text.TextUtils;

import com.evveza.adreader.bean.chapter.DLChapterPayInfo;
import com.evveza.adreader.bean.read.SuperUnlockCfg;
import com.google.gson.Gson;

import app.bookmark.ChapterRecord;
import app.db.entity.BookCacheManager;

/**
 * A chapter open in the reader: its stored text and navigation, plus the pay and lock state that
 * decides whether it reads as text or as a single paying page.
 */
public class PayableChapter {
    /**
     * The stored form of a downloaded chapter, one JSON file per chapter (BookCacheManager).
     */
    public static class Content {
        public int bookId;
        public int chapterId;
        public String chapterName;
        public String title;
        public String content;
        public int prevChapterId;
        public int nextChapterId;
        public boolean lastChapter;
        /** 1: a paid chapter the user has not bought. */
        public int isVip;
        /** 1: no chapter ads in this chapter. */
        public int adFree;
        public int unlockType;
        public String extraInfo;
    }

    /**
     * Set on a chapter that must be unlocked (by video or coins) before it reads as text.
     */
    public static class LockInfo {
        public int unlockType;
        public String reason;

        public LockInfo(int unlockType, String reason) {
            this.unlockType = unlockType;
            this.reason = reason;
        }
    }

    private int bookId;
    private int chapterId;
    private int prevChapterId;
    private int nextChapterId;
    private boolean lastChapter;
    private String chapterName = "";
    private String title = "";
    private String content = "";
    private boolean locked;
    private boolean adFree;
    private boolean adInserted;
    private int pageCount;
    private int textPageCount;
    private DLChapterPayInfo payInfo;
    private SuperUnlockCfg superUnlockCfg;
    public LockInfo lockInfo;
    public int unlockType;
    public String extraInfo;

    /**
     * Reads the stored chapter. A chapter that is not stored still loads when payInfo is given: it
     * then stands for the chapter to buy and has no text.
     */
    public boolean load(Context context, int bookId, int chapterId, DLChapterPayInfo payInfo,
            SuperUnlockCfg superUnlockCfg, ChapterRecord readStats) {
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.payInfo = payInfo;
        this.superUnlockCfg = superUnlockCfg;
        String json = BookCacheManager.readChapter(context, bookId, chapterId);
        if (TextUtils.isEmpty(json)) {
            return payInfo != null;
        }
        Content stored = parse(json);
        if (stored == null) {
            return payInfo != null;
        }
        chapterName = stored.chapterName == null ? "" : stored.chapterName;
        title = TextUtils.isEmpty(stored.title) ? chapterName : stored.title;
        content = stored.content == null ? "" : stored.content;
        prevChapterId = stored.prevChapterId;
        nextChapterId = stored.nextChapterId;
        lastChapter = stored.lastChapter;
        locked = stored.isVip == 1;
        adFree = stored.adFree == 1;
        unlockType = stored.unlockType;
        extraInfo = stored.extraInfo;
        if (readStats != null) {
            readStats.record(chapterId, content.length());
        }
        return true;
    }

    /**
     * A stored chapter is the JSON of Content; plain text is taken as the content, its first line
     * as the chapter name.
     */
    private static Content parse(String stored) {
        String text = stored.trim();
        if (text.startsWith("{")) {
            try {
                return new Gson().fromJson(text, Content.class);
            } catch (RuntimeException e) {
                e.printStackTrace();
                return null;
            }
        }
        Content content = new Content();
        int lineEnd = stored.indexOf('\n');
        content.chapterName = (lineEnd < 0 ? stored : stored.substring(0, lineEnd)).trim();
        content.content = stored;
        return content;
    }

    /**
     * Takes a next chapter id found elsewhere (the chapter list) and keeps it in the stored
     * chapter too. Returns 0 while no next chapter is known.
     */
    public int resolveNextChapterId(Context context, int nextId) {
        if (nextId > 0 && nextId != nextChapterId) {
            nextChapterId = nextId;
            String json = BookCacheManager.readChapter(context, bookId, chapterId);
            if (!TextUtils.isEmpty(json)) {
                Content stored = parse(json);
                if (stored != null) {
                    stored.nextChapterId = nextId;
                    BookCacheManager.saveChapter(context, bookId, chapterId, new Gson().toJson(stored));
                }
            }
        }
        return nextChapterId;
    }

    public int getBookId() {
        return bookId;
    }

    public int getChapterId() {
        return chapterId;
    }

    public int getPrevChapterId() {
        return prevChapterId;
    }

    public int getNextChapterId() {
        return nextChapterId;
    }

    public boolean isLastChapter() {
        return lastChapter;
    }

    public boolean isFirstChapter() {
        return prevChapterId <= 0;
    }

    public String getChapterName() {
        return chapterName;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isAdFree() {
        return adFree;
    }

    public boolean isAdInserted() {
        return adInserted;
    }

    public void setAdInserted(boolean adInserted) {
        this.adInserted = adInserted;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getTextPageCount() {
        return textPageCount;
    }

    /** Set by the paging engine: the number of text pages the chapter was split into. */
    public void setTextPageCount(int textPageCount) {
        this.textPageCount = textPageCount;
    }

    public DLChapterPayInfo getPayInfo() {
        return payInfo;
    }

    public SuperUnlockCfg getSuperUnlockCfg() {
        return superUnlockCfg;
    }

    public void setLockInfo(LockInfo lockInfo) {
        this.lockInfo = lockInfo;
    }
}
