package com.evveza.adreader.service.download.book;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.evveza.adreader.bean.chapter.ChapterInfo;
import com.evveza.adreader.model.DLBookTask;
import com.evveza.adreader.service.api.ChapterApi;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static download.state.DownloadStatus.DELETED;
import static download.state.DownloadStatus.DOWNLOADING;
import static download.state.DownloadStatus.ERROR;
import static download.state.DownloadStatus.FINISHED;
import static download.state.DownloadStatus.PAUSED;
import static download.state.DownloadStatus.WAITING;

/**
 * Downloads whole books for offline reading. Tasks are kept by {@link DLBookEngine} (so they
 * survive restarts); one book downloads at a time, chapter by chapter, into the files
 * {@link ChapterApi#getChapterFile} names; chapters already on disk are skipped. Bound clients get
 * a {@link DownloadBinder}; listeners hear progress on the main thread. Status codes are
 * download.state.DownloadStatus.
 */
public class DLBookService extends Service {

    /** Progress of a book's download, told on the main thread. */
    public interface DownloadListener {
        /** After each chapter and on every status change. */
        void onDownloadChange(int bookId, int chapterCount, int downloadedCount, int status);

        /** When a start/stop request is answered or a download ends; toast is the text for the user. */
        void onDownloadResponse(int bookId, int chapterCount, int downloadedCount, int status, String toast);
    }

    /** What the shelf's download manager needs of the service. */
    public interface Downloader {
        /** The download text of the book ("已下载" once every chapter is on disk). */
        String getStatus(int bookId, int chapterCount);

        /** Queues the book. Tasks run one at a time in the order queued; priority is kept for the caller's log only. */
        void addTask(int bookId, String bookName, int chapterCount, int priority);
    }

    private static final class ListenerEntry {
        final Object owner;
        final int bookId;
        final DownloadListener listener;

        ListenerEntry(Object owner, int bookId, DownloadListener listener) {
            this.owner = owner;
            this.bookId = bookId;
            this.listener = listener;
        }
    }

    private final DownloadBinder binder = new DownloadBinder();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final List<ListenerEntry> listeners = new ArrayList<>();
    private DLBookEngine engine;

    @Override
    public void onCreate() {
        super.onCreate();
        engine = new DLBookEngine(this);
        // Downloads cut short by the process ending start again.
        for (DLBookTask task : new ArrayList<>(engine.getBooks())) {
            if (task.getStatus() == WAITING || task.getStatus() == DOWNLOADING) {
                task.setStatus(WAITING);
                schedule(task.getBookId());
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        worker.shutdownNow();
        synchronized (listeners) {
            listeners.clear();
        }
    }

    /** The binder bound clients use; all calls are safe from the main thread. */
    public class DownloadBinder extends Binder implements Downloader {

        public DLBookService getService() {
            return DLBookService.this;
        }

        public void addDownloadListener(Object owner, int bookId, DownloadListener listener) {
            if (listener == null) {
                return;
            }
            synchronized (listeners) {
                listeners.add(new ListenerEntry(owner, bookId, listener));
            }
        }

        /** Drops every listener the owner added. */
        public void removeListener(Object owner) {
            synchronized (listeners) {
                Iterator<ListenerEntry> it = listeners.iterator();
                while (it.hasNext()) {
                    if (it.next().owner == owner) {
                        it.remove();
                    }
                }
            }
        }

        public void startDownload(int bookId, String bookName, int chapterCount, int priority) {
            addTask(bookId, bookName, chapterCount, priority);
        }

        @Override
        public void addTask(int bookId, String bookName, int chapterCount, int priority) {
            DLBookTask task = findTask(bookId);
            if (task == null) {
                task = new DLBookTask();
                task.setBookId(bookId);
                task.setBookName(bookName);
            }
            task.setChapterCount(chapterCount);
            if (task.getStatus() == DOWNLOADING || task.getStatus() == WAITING) {
                notifyResponse(task, "正在下载");
                return;
            }
            task.setStatus(WAITING);
            engine.saveBook(task);
            notifyResponse(task, "已加入下载");
            schedule(bookId);
        }

        /** Pauses the book's download after the chapter being fetched. */
        public void stopDownload(int bookId) {
            DLBookTask task = findTask(bookId);
            if (task == null) {
                return;
            }
            if (task.getStatus() == WAITING || task.getStatus() == DOWNLOADING) {
                task.setStatus(PAUSED);
                engine.saveBook(task);
                notifyResponse(task, "已暂停下载");
            }
        }

        /** The task's status, 0 when the book has no task. */
        public int getTaskStatus(int bookId) {
            DLBookTask task = findTask(bookId);
            return task == null ? 0 : task.getStatus();
        }

        /** 1 while the book waits or downloads, else 0. */
        public int getDownloadingState(int bookId) {
            int status = getTaskStatus(bookId);
            return status == WAITING || status == DOWNLOADING ? 1 : 0;
        }

        /** The chapter id downloaded last (chapters up to it are on disk), 0 when none. */
        public int getDownloadedChapterId(int bookId) {
            DLBookTask task = findTask(bookId);
            return task == null ? 0 : task.getCurrentChapterId();
        }

        /** The chapter the download reached (the catalog marks chapters up to it as cached). */
        public int getCurrentChapterId(int bookId) {
            return getDownloadedChapterId(bookId);
        }

        /** How many of the book's chapters are on disk. */
        public int getDownloadCount(int bookId) {
            return countChapters(getApplicationContext(), bookId);
        }

        public boolean isAllDownloaded(int bookId, int chapterCount) {
            return chapterCount > 0 && getDownloadCount(bookId) >= chapterCount;
        }

        /** The text of the download button: "下载", "等待下载", "下载中 3/10", "已暂停", "下载失败", "已下载". */
        public String getDownloadText(int bookId, int chapterCount) {
            return downloadText(bookId, chapterCount);
        }

        @Override
        public String getStatus(int bookId, int chapterCount) {
            return downloadText(bookId, chapterCount);
        }

        /**
         * Drops every task (the cache was cleared: their records and chapters are gone); a book
         * being fetched stops after its current chapter.
         */
        public void release() {
            if (engine == null) {
                return;
            }
            List<DLBookTask> tasks;
            synchronized (engine) {
                tasks = new ArrayList<>(engine.getBooks());
            }
            for (DLBookTask task : tasks) {
                task.setStatus(DELETED);
                engine.removeBook(task.getBookId());
            }
        }

        /** "已缓存3/10章". */
        public String getDownloadInfo(int bookId, int chapterCount) {
            return "已缓存" + Math.min(getDownloadCount(bookId), Math.max(chapterCount, 0)) + "/" + Math.max(chapterCount, 0) + "章";
        }
    }

    String downloadText(int bookId, int chapterCount) {
        int downloaded = countChapters(getApplicationContext(), bookId);
        if (chapterCount > 0 && downloaded >= chapterCount) {
            return "已下载";
        }
        DLBookTask task = findTask(bookId);
        int status = task == null ? 0 : task.getStatus();
        switch (status) {
            case WAITING:
                return "等待下载";
            case DOWNLOADING:
                return "下载中 " + downloaded + "/" + chapterCount;
            case PAUSED:
                return "已暂停";
            case ERROR:
                return "下载失败";
            case FINISHED:
                return "已下载";
            default:
                return "下载";
        }
    }

    /** Chapter files on disk for the book. */
    public static int countChapters(Context context, int bookId) {
        File dir = ChapterApi.getChapterFile(context, bookId, 0).getParentFile();
        String[] names = dir == null ? null : dir.list((d, name) -> name.endsWith(".txt"));
        return names == null ? 0 : names.length;
    }

    DLBookTask findTask(int bookId) {
        if (engine == null) {
            return null;
        }
        synchronized (engine) {
            for (DLBookTask task : engine.getBooks()) {
                if (task.getBookId() == bookId) {
                    return task;
                }
            }
        }
        return null;
    }

    private void schedule(int bookId) {
        worker.execute(() -> runTask(bookId));
    }

    /** Runs on the worker thread: downloads the chapters not on disk yet. */
    void runTask(int bookId) {
        DLBookTask task = findTask(bookId);
        if (task == null || task.getStatus() != WAITING) {
            return;
        }
        task.setStatus(DOWNLOADING);
        engine.saveBook(task);
        notifyChange(task);
        List<ChapterInfo> chapters = ChapterApi.instance().getChapterListSync(bookId);
        if (chapters == null) {
            task.setStatus(ERROR);
            engine.saveBook(task);
            notifyResponse(task, "下载失败，请稍后重试");
            return;
        }
        if (chapters.size() > 0) {
            ChapterInfo last = chapters.get(chapters.size() - 1);
            engine.updateChapterInfo(bookId, chapters.size(), last.getChapterId());
        }
        Context context = getApplicationContext();
        for (ChapterInfo chapter : chapters) {
            if (task.getStatus() != DOWNLOADING) {
                // Paused or deleted meanwhile.
                return;
            }
            File file = ChapterApi.getChapterFile(context, bookId, chapter.getChapterId());
            if (!file.exists()) {
                if (!ChapterApi.instance().downloadChapter(context, bookId, "", chapter.getChapterId(), false, false)) {
                    task.setStatus(ERROR);
                    engine.saveBook(task);
                    notifyResponse(task, "下载失败，请稍后重试");
                    return;
                }
            }
            engine.updateCurrentChapter(bookId, chapter.getChapterId());
            notifyChange(task);
        }
        task.setStatus(FINISHED);
        engine.saveBook(task);
        notifyResponse(task, "下载完成");
    }

    private void notifyChange(DLBookTask task) {
        int bookId = task.getBookId();
        int count = task.getChapterCount();
        int status = task.getStatus();
        int downloaded = countChapters(getApplicationContext(), bookId);
        for (DownloadListener l : listenersOf(bookId)) {
            mainHandler.post(() -> l.onDownloadChange(bookId, count, downloaded, status));
        }
    }

    private void notifyResponse(DLBookTask task, String toast) {
        int bookId = task.getBookId();
        int count = task.getChapterCount();
        int status = task.getStatus();
        int downloaded = countChapters(getApplicationContext(), bookId);
        for (DownloadListener l : listenersOf(bookId)) {
            mainHandler.post(() -> l.onDownloadResponse(bookId, count, downloaded, status, toast));
        }
    }

    private List<DownloadListener> listenersOf(int bookId) {
        List<DownloadListener> out = new ArrayList<>();
        synchronized (listeners) {
            for (ListenerEntry e : listeners) {
                // Listeners added for book id 0 hear every book.
                if (e.bookId == bookId || e.bookId == 0) {
                    out.add(e.listener);
                }
            }
        }
        return out;
    }
}
