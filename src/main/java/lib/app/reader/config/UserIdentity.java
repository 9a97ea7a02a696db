package lib.app.reader.config;

import app.db.entity.UserSession;

/**
 * Who is signed in, as the reading screen checks it.
 */
public final class UserIdentity {
    private UserIdentity() {
    }

    public static final class Holder {
        private Holder() {
        }

        /** The signed-in user's id ("" when signed out). */
        public static String getUserId() {
            return UserSession.getUserId();
        }
    }
}
