/*
 * Contract for reporting per-book download progress and querying status and chapter sizes.
 */
package download.state;

public interface DownloadCallback {
    void setProgress(int bookId, int progress);

    int getStatus(int bookId);

    int getChapterSize(int bookId, int currChapterId);
}
