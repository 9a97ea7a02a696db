/*
 * Decides which shelf books to cache and queues their downloads through the downloader held by
 * ReaderSession. checkDownloadBooks drops null entries, entries with del equal to 1, entries whose
 * isCache is not 1, and books missing from the shelf. For each remaining book,
 * startIfNotDownloaded reads its status through getDownloadStatus and calls startDownloadTask
 * unless the status is the already-downloaded text. While no downloader is available, status
 * queries return null and task starts return without queuing. statusText turns DownloadStatus
 * codes into log text.
 */
package download.book;

import com.google.gson.Gson;
import com.evveza.adreader.activity.EvveZaApplication;
import com.evveza.adreader.bean.shelf.BookState;
import com.evveza.adreader.model.BookShelfItem;
import com.evveza.adreader.service.download.book.DLBookService;
import com.evveza.common.YYLog;
import com.evveza.common.util.Util;

import java.util.List;

import ad.manager.AdManager;
import app.reader.main.data.shelf.BookShelfManager;
import app.reader.core.service.shelf.ReaderSession;

import static download.state.DownloadStatus.DELETED;
import static download.state.DownloadStatus.DOWNLOADING;
import static download.state.DownloadStatus.ERROR;
import static download.state.DownloadStatus.FINISHED;
import static download.state.DownloadStatus.PAUSED;
import static download.state.DownloadStatus.WAITING;

public class BookDownloadManager {

    /**
     * Eager singleton, created when the class loads.
     */
    private static final BookDownloadManager instance = new BookDownloadManager();

    public static BookDownloadManager getInstance() {
        return instance;
    }
    private static final String TAG = "DLBookNew";

    /**
     * A null status (no downloader or a failed query) is not the downloaded text, so a task start
     * is still attempted, and startDownloadTask then returns early on its own checks.
     */
    private void startIfNotDownloaded(BookShelfItem bookInfo) {
        String status = getDownloadStatus(bookInfo.getBookId(), bookInfo.getChapterCount());
        String log = "下载书籍判断 " + bookInfo.getBookName() + " bookId:" + bookInfo.getBookId() + " status: " + status;
        // Putting the constant first keeps a null status from throwing.
        if ("已下载".equals(status)) {
            YYLog.logD(TAG, bookInfo.getBookName() + ": 已经下载过，不再重复下载");
        } else {
            startDownloadTask(bookInfo);
        }
    }

    /**
     * A null or empty list returns at once, before any logging.
     */
    public void checkDownloadBooks(List<BookState> updateDownLoadBooks) {
        if (updateDownLoadBooks == null || updateDownLoadBooks.size() == 0) {
            return;
        }
        // The JSON dump of the whole list is built only in debug builds of the platform config.
        if (AdManager.getInstance().getPlatConfig().isDebug()) {
            YYLog.logD(TAG, "checkDownLoadBooks updateBooks: " + new Gson().toJson(updateDownLoadBooks));
        }
        for (BookState book : updateDownLoadBooks) {
            if (book == null || book.getDel() == 1) {
                continue;//判断忽略删除的书
            }
            // Entries with any isCache value other than 1 are ignored without being looked up.
            if (book.getIsCache() == 1) {
                BookShelfItem bookInfo = BookShelfManager.getInstance().getBook(book.getBookId());
                // A cache-flagged book missing from the shelf is skipped; later entries are still
                // checked.
                if (bookInfo == null) {
                    continue;
                }
                YYLog.logD(TAG, "需要缓存的书籍: " + bookInfo.getBookName() + " bookId:" + bookInfo.getBookId());
                startIfNotDownloaded(bookInfo);
            }
        }
    }

    /**
     * Hands the application to ReaderSession, which supplies the downloader used by every other
     * method here.
     */
    public void init() {
        ReaderSession.getInstance().init(EvveZaApplication.getInstance());
    }


    /**
     * 查询书籍的下载状态，并注册下载变化监听
     *
     * @param bookId        书籍ID
     * @param totalChapters 总章节数
     * @return 下载状态，下载服务不可用或出错时为 null
     */
    public String getDownloadStatus(int bookId, int totalChapters) {
        // Each call passes a fresh listener to startDownload before reading the status, and any
        // exception along the way makes the method return null.
        try {
            DLBookService.Downloader downloader = ReaderSession.getInstance().getDownloader();
            if (downloader == null) {
                return null;
            }
            ReaderSession.getInstance().startDownload(EvveZaApplication.getInstance(), bookId, new DLBookService.DownloadListener() {
                @Override
                public void onDownloadChange(int bookId, int totalChapters, int chapterId, int status) {
                    if (AdManager.getInstance().getPlatConfig().isDebug()) {
                        BookShelfItem bookInfo = BookShelfManager.getInstance().getBook(bookId);
                        if (bookInfo != null) {
                            YYLog.logD(TAG, "下载的变化通知 书名：" + bookInfo.getBookName() + " bookId: " + bookId + " 状态：" + statusOf(BookDownloadManager.this, status));
                        }
                    }
                }

                @Override
                public void onDownloadResponse(int bookId, int totalChapters, int chapterId, int status, String msg) {
                    if (AdManager.getInstance().getPlatConfig().isDebug()) {
                        BookShelfItem bookInfo = BookShelfManager.getInstance().getBook(bookId);
                        if (bookInfo != null) {
                            YYLog.logD(TAG, "设置动作相应 书名：" + bookInfo.getBookName() + " bookId: " + bookId + " 状态：" + statusOf(BookDownloadManager.this, status));
                        }
                    }
                }
            });
            // The status comes from the downloader for this book and chapter count, not from the
            // listener.
            return downloader.getStatus(bookId, totalChapters);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Offline or without a downloader, this logs and returns without queuing, and exceptions are
     * printed and swallowed, so callers get no failure signal.
     */
    public void startDownloadTask(BookShelfItem bookInfo) {
        try {
            if (!Util.Network.isConnected()) {
                YYLog.logD(TAG , "switchDLBookTaskStatus: 网络异常，请检查网络");
                return;
            }
            DLBookService.Downloader downloader = ReaderSession.getInstance().getDownloader();
            if (downloader == null) {
                YYLog.logD(TAG , "switchDLBookTaskStatus: 系统错误");
                return;
            }
            YYLog.logD(TAG, "开始下载: " + bookInfo.getBookName() + " bookId:"  + bookInfo.getBookId());
            downloader.addTask(bookInfo.getBookId(), bookInfo.getBookName(), bookInfo.getChapterCount(), 20);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Static bridge to the private statusText; the listener callbacks pass
     * BookDownloadManager.this.
     */
    public static String statusOf(BookDownloadManager manager, int status) {
        return manager.statusText(status);
    }

    private String statusText(int status) {
        // Codes 1 to 6 map to text, for example FINISHED (5) gives the finished text, and any
        // other value falls to the unknown text.
        switch (status) {
            case WAITING:
                return "等待中";
            case DOWNLOADING:
                return "下载中";
            case PAUSED:
                return "暂停";
            case ERROR:
                return "错误，大概率是该书C2没有下载资源";
            case FINISHED:
                return "完成";
            case DELETED:
                return "删除";
            default:
                return "未知";
        }
    }
}
