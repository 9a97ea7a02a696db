package app.event;

/**
 * The app's config arrived from the server.
 */
public class AppCfgReadyEvent {
}
