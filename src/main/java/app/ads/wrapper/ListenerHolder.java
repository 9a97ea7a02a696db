/*
 * Shared state for the callback wrappers: the host listener, which may be null or replaced at any
 * time, plus the slotId and type passed to the v0 calls.
 */
package app.ads.wrapper;

public abstract class ListenerHolder<T> {
    public T listener;
    public final String slotId;
    public final int type;

    public ListenerHolder(String slotId, int type) {
        this.slotId = slotId;
        this.type = type;
    }

    public void setListener(T listener) {
        this.listener = listener;
    }
}
