// Shared by the ad SDK stand-ins in stubs/ (no SDK of its own): what a shown placeholder ad reports.
package adstandin;

public interface AdEvents {
    /** The ad is on screen. */
    void onShow();

    /** The ad's body was clicked. */
    void onClick();

    /** The ad was closed (its close or skip button, or its countdown ran out). */
    void onClose();

    /** A splash's countdown ran out (by default the same as a close). */
    default void onTimeOver() {
        onClose();
    }
}
