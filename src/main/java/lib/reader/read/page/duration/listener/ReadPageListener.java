package lib.reader.read.page.duration.listener;

/**
 * Told when a reward dialog over the reading page shows and when it goes.
 */
public interface ReadPageListener {
    void onShown();

    void onDismiss();
}
