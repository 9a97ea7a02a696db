package app.reader.main.common.event;

/**
 * The app's basic information arrived from the server.
 */
public class AppInfoSuccessEvent {
}
