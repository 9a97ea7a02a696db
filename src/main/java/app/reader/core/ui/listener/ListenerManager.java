package app.reader.core.ui.listener;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens that listen to the reader's shared events; a screen that closes is taken off.
 */
public final class ListenerManager {
    private static final ListenerManager INSTANCE = new ListenerManager();

    private final List<Object> listeners = new ArrayList<>();

    private ListenerManager() {
    }

    public static ListenerManager getInstance() {
        return INSTANCE;
    }

    public synchronized void removeListener(Object listener) {
        listeners.remove(listener);
    }
}
