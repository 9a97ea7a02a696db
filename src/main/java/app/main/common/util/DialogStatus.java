package app.main.common.util;

/**
 * Which of the sign dialogs is on screen.
 */
public final class DialogStatus {
    /** True while the new user's seven-day sign dialog is shown. */
    public static volatile boolean newUserSignShowing;

    private DialogStatus() {
    }
}
