package app.event;

/**
 * The app's basic info arrived from the server.
 */
public class AppInfoEvent {
}
