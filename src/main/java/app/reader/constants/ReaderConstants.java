package app.reader.constants;

/**
 * Constants shared by the reader screens, and the few screen facts measured once at start.
 */
public final class ReaderConstants {
    private ReaderConstants() {
    }

    /** Space kept above the text in scroll mode, in px. */
    public static final int TOP_OFFSET = 40;
    /** Added to the header height for the header image of scroll mode, in px. */
    public static final int HEADER_EXTRA_HEIGHT = 10;

    /** Measured by the main screen at start, in px. */
    public static int statusBarHeight = 0;
    public static int notchHeight = 0;

    /** Types of the chapter-end items the server sends. */
    public static final int RECOMMEND_BOOK = 1;
    public static final int READ_TIME = 2;
    public static final int RECOMMEND_BANNER = 3;

    /** States of the personal tab's and the message entry's red dot. */
    public static final String PERSONAL_DOT_NEW = "new";
    public static final String PERSONAL_DOT_READ = "read";
    public static final String SETTING_RED_DOT = "setting_red_dot";

    /** Statistics keys of the reading screen's layers. */
    public static final String COUNTDOWN_LAYER_EVENT = "12-60-1";
    public static final String EVENT_COUNTDOWN_LAYER_REWARD = "12-60-2";
    public static final String WA_BAO_BOX_EVENT = "12-61-1";

    /** What the 7-day cash sign-in asked for before the user signed in. */
    public static boolean cash7SignLogin = false;
    public static boolean cash7SignCash = false;
    public static boolean cash7SignAutoOpen = false;
}
