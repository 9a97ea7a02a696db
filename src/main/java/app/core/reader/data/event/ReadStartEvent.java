package app.core.reader.data.event;

/**
 * Reading of a book started (the reading screen is set up).
 */
public class ReadStartEvent {
}
