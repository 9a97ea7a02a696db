package app.reader.core.read.setting;

import com.evveza.adreader.bean.book.BookDetailFull;

/**
 * The reading screen's book-detail panel: the detail loader tells its listener the outcome.
 */
public final class ReadSettingPanel {
    private ReadSettingPanel() {
    }

    public interface Listener {
        void loadDetailSuccess(BookDetailFull detail, String trace);

        void loadErrorPage(int errorCode, String bookInfo);
    }
}
