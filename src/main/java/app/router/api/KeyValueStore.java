/*
 * Declares a store read, written and removed by string key, with values typed by the caller and an
 * alias on get and put.
 */
package app.router.api;

public interface KeyValueStore {
    <T> T get(String key, String alias, T defaultValue);

    <T> void put(String key, String alias, T value);

    void remove(String key);
}
