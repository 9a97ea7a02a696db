package ad.state;

/**
 * Whether the reader has turned a page since the flag was last cleared.
 */
public final class PageTurnState {

    private static volatile boolean turned;

    private PageTurnState() {
    }

    public static void setTurned(boolean value) {
        turned = value;
    }
}
