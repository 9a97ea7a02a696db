package app.reader.base.widget.listener;

/**
 * Told when the recommended-book panel opens and closes.
 */
public interface BookRecommendListener {
    void onOpen();

    void onClose();
}
