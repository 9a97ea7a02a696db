package ads.slot;

/**
 * The ad position (site id) whose ad is on screen, for the ad logs; 0 when none is.
 */
public final class AdPositionSlot {

    public static int currentPosition;

    private AdPositionSlot() {
    }
}
