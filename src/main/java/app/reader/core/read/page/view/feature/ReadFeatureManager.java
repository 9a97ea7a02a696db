package app.reader.core.read.page.view.feature;

import app.reader.ui.read.page.paging.support.gate.ReadGateChecker;

/**
 * The reading page's features that live as long as the reading screen; released when it closes.
 */
public final class ReadFeatureManager {
    private static final ReadFeatureManager INSTANCE = new ReadFeatureManager();

    private ReadFeatureManager() {
    }

    public static ReadFeatureManager getInstance() {
        return INSTANCE;
    }

    /** The chapter gate lets go of the closed book's chapters. */
    public void release() {
        ReadGateChecker.getInstance().setPrevChapter(null).setCurrentChapter(null).setNextChapter(null).setBook(null);
    }
}
