package app.reader.ui.read.page.paging.support.gate;

import com.evveza.adreader.bean.chapter.ChapterInfo;
import com.evveza.adreader.bean.read.UserReadCfg;
import com.evveza.adreader.model.BookShelfItem;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.reader.page.controller.PayableChapter;

/**
 * The chapter gate of free reading: past the book's free chapters a chapter must be unlocked (by
 * watching a video) before it reads as text. A gated chapter gets a LockInfo, which makes the
 * page controller show it as a single paying page. Chapters are numbered from the book id: the
 * chapter offset is chapter id minus book id.
 */
public class ReadGateChecker {
    private static final ReadGateChecker INSTANCE = new ReadGateChecker();

    private PayableChapter prevChapter;
    private PayableChapter currentChapter;
    private PayableChapter nextChapter;
    private BookShelfItem book;
    private boolean enabled = true;
    private boolean adAvailable = true;
    private boolean showAd;
    private int gateBookId;
    /** Chapters past this offset are gated; negative turns the gate off. */
    private int freeChapters = -1;
    private int unlockFreeChapters = -1;
    private int lowValueFreeChapters = -1;
    private int chapterCount;
    private boolean blocked;
    private final Set<Integer> unlockedChapters = new HashSet<>();

    public static ReadGateChecker getInstance() {
        return INSTANCE;
    }

    public ReadGateChecker setPrevChapter(PayableChapter chapter) {
        this.prevChapter = chapter;
        return this;
    }

    public ReadGateChecker setCurrentChapter(PayableChapter chapter) {
        this.currentChapter = chapter;
        return this;
    }

    public ReadGateChecker setNextChapter(PayableChapter chapter) {
        this.nextChapter = chapter;
        return this;
    }

    public ReadGateChecker setBook(BookShelfItem book) {
        this.book = book;
        return this;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            blocked = false;
        }
    }

    /** A new book starts with nothing unlocked. */
    public void onBookOpened(int bookId) {
        if (bookId != gateBookId) {
            unlockedChapters.clear();
            gateBookId = bookId;
        }
        blocked = false;
        enabled = true;
    }

    /**
     * The unlock config of the read config: with status 1, chapters past freeChapters are gated
     * (else the gate is off). On a later refresh the chapters already loaded are checked again,
     * so the new config applies to them at once.
     */
    public void applyUnlockConfig(UserReadCfg.UnlockChapterCfg config, boolean isFirstLoad) {
        unlockFreeChapters = config != null && config.getStatus() == 1 ? config.getFreeChapters() : -1;
        updateFreeChapters(isFirstLoad);
    }

    /**
     * The low-value unlock config: with status 1, the gate starts after its chapters when that
     * comes earlier than the unlock config's.
     */
    public void applyLowValueConfig(UserReadCfg.LowValueUnlockChapter config) {
        lowValueFreeChapters = config != null && config.getStatus() == 1 ? config.getChapters() : -1;
        updateFreeChapters(false);
    }

    private void updateFreeChapters(boolean isFirstLoad) {
        if (unlockFreeChapters < 0 || lowValueFreeChapters < 0) {
            freeChapters = Math.max(unlockFreeChapters, lowValueFreeChapters);
        } else {
            freeChapters = Math.min(unlockFreeChapters, lowValueFreeChapters);
        }
        if (!isFirstLoad) {
            for (PayableChapter chapter : new PayableChapter[]{prevChapter, currentChapter, nextChapter}) {
                checkChapter(chapter, blocked, true);
            }
        }
    }

    /**
     * The chapter list of the open book, with the id of the chapter the reader stands on. The
     * gate only applies to books that show ads.
     */
    public void setChapterList(List<ChapterInfo> chapters, int bookId, int chapterId, int count, boolean showAd) {
        if (bookId != gateBookId) {
            onBookOpened(bookId);
        }
        this.chapterCount = chapters != null && chapters.size() > 0 ? chapters.size() : count;
        this.showAd = showAd;
    }

    public boolean isGated(int bookId, int chapterId) {
        if (!enabled || !showAd || !adAvailable || freeChapters < 0 || bookId != gateBookId) {
            return false;
        }
        int offset = chapterId - bookId;
        return offset > freeChapters && (chapterCount <= 0 || offset <= chapterCount);
    }

    public boolean isUnlocked(int chapterId) {
        return unlockedChapters.contains(chapterId);
    }

    /** Opens the chapter after its unlock; a lock page of the held chapters reads as text again. */
    public void unlock(int chapterId) {
        unlockedChapters.add(chapterId);
        for (PayableChapter chapter : new PayableChapter[]{prevChapter, currentChapter, nextChapter}) {
            if (chapter != null && chapter.getChapterId() == chapterId) {
                chapter.setLockInfo(null);
            }
        }
        blocked = false;
    }

    /**
     * Gives a gated, still locked chapter its lock, and takes it from an unlocked one. Once the
     * flip onto the current chapter has finished, a locked current chapter blocks further flips.
     */
    public void checkChapter(PayableChapter chapter, boolean isPageAnimFinish, boolean applyLock) {
        if (chapter == null) {
            return;
        }
        boolean locked = isGated(chapter.getBookId(), chapter.getChapterId()) && !isUnlocked(chapter.getChapterId());
        if (applyLock) {
            if (locked && chapter.lockInfo == null && chapter.getPayInfo() == null) {
                chapter.setLockInfo(new PayableChapter.LockInfo(1, "gate"));
            } else if (!locked && chapter.lockInfo != null) {
                chapter.setLockInfo(null);
            }
        }
        if (isPageAnimFinish && chapter == currentChapter) {
            blocked = locked;
        }
    }

    /** An ad can be shown, so a gated chapter can be unlocked by it. */
    public void onScreenAd() {
        adAvailable = true;
    }

    /** No ad to unlock with: the gate lets the reader through. */
    public void onNoScreenAd() {
        adAvailable = false;
        blocked = false;
        for (PayableChapter chapter : new PayableChapter[]{prevChapter, currentChapter, nextChapter}) {
            if (chapter != null && chapter.lockInfo != null) {
                chapter.setLockInfo(null);
            }
        }
    }

    public boolean isBlocked() {
        return enabled && blocked;
    }

    public boolean isBlocking() {
        return isBlocked();
    }

}
