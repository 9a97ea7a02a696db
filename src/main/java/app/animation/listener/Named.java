/*
 * Name getter and setter plus callbacks when a named child is added or removed.
 */
package app.animation.listener;

public interface Named {
    void setName(String name);

    String getName();

    void onAdded(String child);

    void onRemoved(String child);
}
