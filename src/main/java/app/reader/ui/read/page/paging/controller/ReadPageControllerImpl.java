package app.reader.ui.read.page.paging.controller;

import com.evveza.adreader.bean.chapter.DLChapterPayInfo;
import com.evveza.adreader.model.BookShelfItem;
import com.evveza.adreader.service.api.ChapterApi;
import com.evveza.adreader.service.readwords.BookReadWordsEngine;
import com.evveza.common.YYHandler;
import com.evveza.common.executor.DefaultExecutorSupplier;
import com.evveza.common.executor.Priority;
import com.evveza.common.executor.PriorityRunnable;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.db.entity.BookCacheManager;
import app.main.reader.data.event.RelieveLoadChapterErrorEvent;
import app.reader.page.controller.PayableChapter;
import app.reader.page.controller.ReadPageController;

/**
 * The page controller of a book read from the chapters stored on the device. A chapter that is
 * not stored yet is fetched from the server first (ChapterApi, off the main thread): the chapter
 * to open, then the ones beside it for the flips across chapter ends. When the chapter to open
 * cannot be fetched, the reading screen shows its load-error layer (RelieveLoadChapterErrorEvent).
 */
public class ReadPageControllerImpl extends ReadPageController {

    /** Chapters being fetched now, with what waits on each (no chapter is fetched twice at once). */
    private final Map<Integer, List<FetchCallback>> fetching = new HashMap<>();

    public ReadPageControllerImpl(BookShelfItem bookShelfItem, boolean autoOpenBook,
            BookReadWordsEngine bookReadWordsEngine, PageViewHolder readPageViews, boolean isPlayer) {
        super(bookShelfItem, autoOpenBook, bookReadWordsEngine, readPageViews, isPlayer);
    }

    @Override
    public boolean isChapterCached(int chapterId) {
        return BookCacheManager.hasChapter(context, bookShelfItem.getBookId(), chapterId);
    }

    @Override
    public void openBook(BookShelfItem shelfItem, String from, boolean isNeedSkipCover) {
        // the chapter that ReadPageController.openBook opens: the listening one when opened from listening
        int chapterId = shelfItem.getOffsetType() != 2 && !"speech".equals(from)
                ? shelfItem.getChapterIndex() : shelfItem.getListenChapterIndex();
        fetchThenRun(shelfItem.getBookId(), chapterId, () -> {
            super.openBook(shelfItem, from, isNeedSkipCover);
            prefetchPrevChapter();
        });
    }

    @Override
    public void openChapter(int chapterId, int displayOffset, int naturalOffset, DLChapterPayInfo payInfo,
            boolean isFirstOpen, boolean isSeekBar) {
        if (payInfo != null) {
            super.openChapter(chapterId, displayOffset, naturalOffset, payInfo, isFirstOpen, isSeekBar);
            return;
        }
        fetchThenRun(bookShelfItem.getBookId(), chapterId, () -> {
            super.openChapter(chapterId, displayOffset, naturalOffset, null, isFirstOpen, isSeekBar);
            prefetchPrevChapter();
        });
    }

    /** The next chapter is preloaded once it is stored: fetched first when it is not. */
    @Override
    public void loadChapterAsync(DLChapterPayInfo payInfo) {
        PayableChapter chapter = currentChapter;
        int nextChapterId = payInfo == null ? chapterNo(chapter) : 0;
        if (nextChapterId <= 0 || isChapterCached(nextChapterId)) {
            super.loadChapterAsync(payInfo);
            return;
        }
        fetch(bookShelfItem.getBookId(), nextChapterId, stored -> {
            // still the chapter before it: preload it now
            if (stored && currentChapter == chapter) {
                super.loadChapterAsync(null);
            }
        });
    }

    @Override
    public LoadResult switchToPrevChapterCache(boolean isBg, boolean gotoEndPage, boolean isNeedSkipCover,
            boolean needCheckBannerState) {
        LoadResult result = super.switchToPrevChapterCache(isBg, gotoEndPage, isNeedSkipCover, needCheckBannerState);
        if (result.success) {
            prefetchPrevChapter();
        }
        return result;
    }

    /** Stores the chapter before the current one, so that a flip back across the chapter start finds it. */
    private void prefetchPrevChapter() {
        PayableChapter chapter = currentChapter;
        if (chapter != null && chapter.getPrevChapterId() > 0 && !isChapterCached(chapter.getPrevChapterId())) {
            fetch(chapter.getBookId(), chapter.getPrevChapterId(), stored -> {
            });
        }
    }

    /** Runs the open at once when the chapter is stored; else after fetching it, or shows the load error. */
    private void fetchThenRun(int bookId, int chapterId, Runnable open) {
        if (chapterId <= 0 || isChapterCached(chapterId)) {
            open.run();
            return;
        }
        fetch(bookId, chapterId, stored -> {
            if (stored) {
                open.run();
            } else {
                EventBus.getDefault().post(new RelieveLoadChapterErrorEvent(chapterId));
            }
        });
    }

    private interface FetchCallback {
        /** On the main thread: whether the chapter is stored now. */
        void onFetched(boolean stored);
    }

    private void fetch(int bookId, int chapterId, FetchCallback callback) {
        synchronized (fetching) {
            List<FetchCallback> waiting = fetching.get(chapterId);
            if (waiting != null) {
                waiting.add(callback);
                return;
            }
            waiting = new ArrayList<>();
            waiting.add(callback);
            fetching.put(chapterId, waiting);
        }
        DefaultExecutorSupplier.getInstance().forBackgroundTasks().submit(new PriorityRunnable(Priority.IMMEDIATE) {
            @Override
            public void run() {
                boolean stored = ChapterApi.instance().downloadChapter(context, bookId, "", chapterId,
                        ChapterApi.instance().isAutoBuy(), false);
                YYHandler.getInstance().runOnUi(() -> {
                    List<FetchCallback> waiting;
                    synchronized (fetching) {
                        waiting = fetching.remove(chapterId);
                    }
                    for (FetchCallback each : waiting) {
                        each.onFetched(stored);
                    }
                });
            }
        });
    }
}
