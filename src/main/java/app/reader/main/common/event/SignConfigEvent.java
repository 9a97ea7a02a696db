package app.reader.main.common.event;

/**
 * The sign-in configuration arrived from the server.
 */
public class SignConfigEvent {
}
