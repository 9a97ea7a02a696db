package auth.ui;

/**
 * Hides the listener's view and reloads the owner's web view.
 */
public class HideAndReloadTask implements Runnable {
    public final RetryClickListener listener;

    public HideAndReloadTask(RetryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // INVISIBLE keeps the view's layout space, so the page does not shift on reload.
        listener.view.setVisibility(android.view.View.INVISIBLE);
        listener.owner.qb_3.reload();
    }
}
