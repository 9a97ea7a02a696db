package app.sdk.core.bridge;

/**
 * The page side of an animation engine: events the engine reports to it, and values it answers
 * when the engine asks by key (null when it has none).
 */
public interface JsBridge {

    void notifyEvent(String key, String tag);

    String queryValue(String key);
}
