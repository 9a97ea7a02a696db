/*
 * Gives ad loaders a single no-argument hook to call when loading finishes.
 */
package app.feed.contract;

public interface AdCallback {
    void onFinished();
}
