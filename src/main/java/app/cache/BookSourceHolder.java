package app.cache;

import app.cache.login.LoginUserInfo;

/**
 * Holds where books come from for the signed-in user: the user's login info, and whether this
 * source is in use (UserSettings turns it on in running mode 3 only).
 */
public class BookSourceHolder {

    public static volatile BookSourceHolder INSTANCE = new BookSourceHolder();

    /** The signed-in user's book source. */
    public static class BookSource {
        public final LoginUserInfo userInfo;
        public boolean enabled;

        public BookSource(LoginUserInfo userInfo) {
            this.userInfo = userInfo;
        }
    }

    private volatile BookSource bookSource;

    /** Null until a user has signed in (and after clear). */
    public BookSource getBookSource() {
        return bookSource;
    }

    /** Keeps the signed-in user's info as the book source, in use when the app runs in mode 3. */
    public void saveLoginUserInfo(LoginUserInfo info) {
        BookSource source = new BookSource(info);
        source.enabled = UserSettings.INSTANCE.getRunningMode() == 3;
        bookSource = source;
    }

    public void clear() {
        bookSource = null;
    }
}
