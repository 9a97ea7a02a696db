package ad.state;

/**
 * Whether the reader has turned a page since the flag was last cleared.
 */
public final class PageTurnState {

    private static volatile boolean turned;

    private PageTurnState() {
    }

    /** Page turns since the app started; the screen ads record it as the page they showed on. */
    private static volatile int turnCount;

    public static void setTurned(boolean value) {
        turned = value;
        if (value) {
            turnCount++;
        }
    }

    public static int getTurnCount() {
        return turnCount;
    }
}
