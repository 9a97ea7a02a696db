package ad.popup;

import android.app.Activity;

import ad.view.event.AdStatusListener;

/**
 * The reader's chapter-end check for the "ad-free or VIP ended" reward dialog: the check of
 * AdCacheManager, which tells the listener the dialog type to show.
 */
public final class ReadRewardChecker {

    private static final ReadRewardChecker INSTANCE = new ReadRewardChecker();

    private ReadRewardChecker() {
    }

    public static ReadRewardChecker getInstance() {
        return INSTANCE;
    }

    public void check(Activity activity, int bookId, int chapterId, AdStatusListener listener) {
        AdCacheManager.getInstance().checkAndLoad(activity, bookId, chapterId, listener);
    }
}
