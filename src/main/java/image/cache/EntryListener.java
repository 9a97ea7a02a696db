/*
 * Callback for a change to an image entry identified by resource name and scale; ResourceCache
 * acts only when forced is true.
 */
package image.cache;

public interface EntryListener {
    public void onEntryUpdated(String resourceName,
                               float scale,
                               boolean forced);
}
