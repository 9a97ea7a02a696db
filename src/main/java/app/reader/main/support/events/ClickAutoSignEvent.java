package app.reader.main.support.events;

/**
 * The auto-sign switch was clicked.
 */
public class ClickAutoSignEvent {
}
