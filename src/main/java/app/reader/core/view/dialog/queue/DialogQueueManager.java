package app.reader.core.view.dialog.queue;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Dialogs of the main screen shown one after another: each dialog, when it closes, asks for the
 * next waiting one.
 */
public class DialogQueueManager {
    private static final DialogQueueManager INSTANCE = new DialogQueueManager();
    private final Queue<Runnable> waiting = new ArrayDeque<>();
    private boolean showing;

    public static DialogQueueManager getInstance() {
        return INSTANCE;
    }

    /** Shows the dialog now, or after the ones before it. */
    public void offer(Runnable showDialog) {
        boolean showNow;
        synchronized (this) {
            showNow = !showing;
            if (showNow) {
                showing = true;
            } else {
                waiting.add(showDialog);
            }
        }
        if (showNow) {
            showDialog.run();
        }
    }

    /** The dialog on screen closed: the next one shows. */
    public void showNext() {
        Runnable next;
        synchronized (this) {
            next = waiting.poll();
            showing = next != null;
        }
        if (next != null) {
            next.run();
        }
    }
}
