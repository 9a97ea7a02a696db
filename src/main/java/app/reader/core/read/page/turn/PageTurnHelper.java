package app.reader.core.read.page.turn;

import com.evveza.adreader.model.BookShelfItem;

import app.main.reader.data.event.SpeechFloatingViewEvent;
import app.main.reader.data.event.SpeechRequestPermissionEvent;

/**
 * Page turning as the listening side sees it: the reading screen reports where reading stands and
 * turns pages when listening asks for it.
 */
public final class PageTurnHelper {
    private PageTurnHelper() {
    }

    /**
     * What the reading screen answers about the open book and does for listening.
     */
    public interface Listener {
        BookShelfItem getReadBook();

        int getReadBookChapterCount();

        int getReadCumulativeWords();

        int getReadProgress();

        int getValidChapterNum();

        boolean isFistCoverPage();

        int txtPageType();

        int readTime();

        void sendFlipPageEvent(boolean flipNext);

        void isVoiceButtonEffect(boolean isVoiceButtonEffect);

        void openBookDetail(int bookId);

        void onSpeechFloatingEvent(SpeechFloatingViewEvent event);

        void onSpeechGetPermissionEvent(SpeechRequestPermissionEvent event);
    }
}
