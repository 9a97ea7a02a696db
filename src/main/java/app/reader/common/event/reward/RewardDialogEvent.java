package app.reader.common.event.reward;

/**
 * A reward (VIP or ad-free time) was granted: the reading screen removes its page ads, or reloads
 * the page, and clears its VIP state as asked.
 */
public class RewardDialogEvent {
    private final boolean reloadPage;
    private final boolean clearVip;
    private final boolean removeAd;
    /** The page is redrawn as well. */
    public boolean refreshPage;

    public RewardDialogEvent(boolean reloadPage, boolean removeAd) {
        this(reloadPage, false, removeAd);
    }

    public RewardDialogEvent(boolean reloadPage, boolean clearVip, boolean removeAd) {
        this.reloadPage = reloadPage;
        this.clearVip = clearVip;
        this.removeAd = removeAd;
    }

    public boolean shouldRemoveAd() {
        return removeAd;
    }

    public boolean shouldReloadPage() {
        return reloadPage;
    }

    public boolean shouldClearVip() {
        return clearVip;
    }
}
