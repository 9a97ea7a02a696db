/*
 * Integer download status codes from 1 to 6, used in the book manager's status-to-text switch,
 * where other values become unknown.
 */
package download.state;

public class DownloadStatus {
    // 等待下载
    public static final int WAITING = 1;
    // 下载中
    public static final int DOWNLOADING = 2;
    // 暂停
    public static final int PAUSED = 3;
    // 下载失败
    public static final int ERROR = 4;
    // 下载完成
    public static final int FINISHED = 5;
    // 删除
    public static final int DELETED = 6;
}
