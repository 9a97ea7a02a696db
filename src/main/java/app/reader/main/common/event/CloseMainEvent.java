package app.reader.main.common.event;

/**
 * The main screen is to close.
 */
public class CloseMainEvent {
}
